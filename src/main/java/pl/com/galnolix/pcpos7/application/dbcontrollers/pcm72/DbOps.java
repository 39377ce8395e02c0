package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.CalendarDate;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.KonfigRepository;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.GroupingTransformer;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.FieldStruct;
import unnamed.Value2;
import unnamed.DbObjectType2;
import unnamed.DeviceException4;
import java.util.logging.Level;
import unnamed.VatRateAmounts;
import unnamed.VatRate5;
import unnamed.VatRateCalculator;
import unnamed.VatRateFactory;
import unnamed.VatRateException;
import unnamed.DateException;
import unnamed.MessageException;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.ReportNumberSequence;
import unnamed.StringUtils;
import java.math.BigInteger;
import unnamed.LoyaltyRuleLoader;
import unnamed.SqlDbQueries;
import unnamed.DbConnectionException;

/**
 * Static database helpers: duration conversions, server time, document activation, and reads and
 * writes of the Konfig table. Some methods close the connection they are given and others leave it
 * open, as noted on each.
 */
class DbOps {


    static ArrayList mergeLineItems(ArrayList items, ArrayList items2) {
        ArrayList<SqlParam> res = new ArrayList<>();

        for (int i = 0; i<items2.size(); i++) 
            res.add((SqlParam)items2.get(i));
        
        for (int i = 0; i<items.size(); i++) {
            SqlParam p = (SqlParam)items.get(i);
            boolean ins = true;
            for (int j = 0; j<res.size(); j++) {
                // Entries from items2 always win: an entry of items is added only if no result
                // entry has the same index. The result holds all of items2 first, then the
                // remaining items. Duplicates inside items2 are kept; within items only the first
                // entry of an index is kept.
                if (res.get(j).getIndex()==p.getIndex()) {
                    ins = false;
                    break;
                }
            }
            if (ins) res.add(p);
        }
        return res;
    }
    /**
     * Converts an hh.mm value to whole minutes: 1.30 becomes 130, then 1*60+30 = 90. A minute part
     * above 59 is capped at 59, so 1.75 gives 119.
     */
    static BigDecimal hhmmToMinutes(BigDecimal time) {
        BigDecimal res = BigDecimal.ZERO;
        INumber tmpTime = TNumbersFactory.createNumber(time);
        tmpTime = tmpTime.moveDecimalPoint(2);
        INumber[] pom = tmpTime.divideAndRemainder(TNumbersFactory.createNumber(100));
        res = pom[0].multiply(TNumbersFactory.createNumber(60)).asBigDecimal();
        if (pom[1].asInteger()>59)
            res = res.add(new BigDecimal(59));
        else
            res = res.add(pom[1].asBigDecimal());
        return res;
    }
    /**
     * Inverse of hhmmToMinutes. Leftover minutes become hundredths, not a decimal fraction of an
     * hour: 90 gives 1.30, not 1.5.
     */
    static BigDecimal minutesToHoursDecimal(BigDecimal minutes) {
        BigDecimal res = BigDecimal.ZERO;
        INumber tmpTime = TNumbersFactory.createNumber(minutes);        
        INumber[] pom = tmpTime.divideAndRemainder(TNumbersFactory.createNumber(60));
        res = res.add(pom[0].asBigDecimal());
        res = res.add(pom[1].asBigDecimal().movePointLeft(2));
        return res;
    }
    
    /**
     * Whole hours in a duration: 7384 s gives 123 min, then 2 h. sec must not be null.
     */
    static Integer secondsToHours(Integer sec) {
        INumber tmpSec = TNumbersFactory.createNumber(sec.intValue());
        INumber tmpRes = TNumbersFactory.createNumber(tmpSec.divideAndRemainder(TNumbersFactory.createNumber(60))[0]);
        tmpRes = tmpRes.divideAndRemainder(TNumbersFactory.createNumber(60))[0];
        return tmpRes.asInt();
    }

    /**
     * Minutes left after whole hours: 7384 s gives 123 min, and 123 mod 60 = 3.
     */
    static Integer secondsToMinutes(Integer sec) {
        INumber tmpSec = TNumbersFactory.createNumber(sec.intValue());
        INumber tmpRes = TNumbersFactory.createNumber(tmpSec.divideAndRemainder(TNumbersFactory.createNumber(60))[0]);
        tmpRes = tmpRes.divideAndRemainder(TNumbersFactory.createNumber(60))[1];
        return tmpRes.asInt();
    }

    /**
     * Seconds left after whole minutes: 7384 mod 60 = 4.
     */
    static Integer secondsOfMinute(Integer sec) {
        INumber tmpSec = TNumbersFactory.createNumber(sec.intValue());
        INumber tmpRes = tmpSec.divideAndRemainder(TNumbersFactory.createNumber(60))[1];
        return tmpRes.asInt();
    }

    static CalendarDate getServerTime(DbConnection locker) throws DetailedException {
        if (locker == null) throw new DetailedException("[TPcmDbLib:getServerTime] Niepoprawny locker");
        // getdate() reads the database server's clock, not this machine's. The now() default below
        // is always either replaced or followed by an exception.
        String sql = "Select getdate() as BiezacyCzas";
        CalendarDate res = DateFactory.now();
        try {
            Statement st = locker.createStatement();
            ResultSet rs = st.executeQuery(sql);
            if (rs.next())
                res = DateFactory.fromMillis( rs.getTimestamp(1).getTime());
            else {
                st.close();
                throw new DetailedException("[TPcmDbLib:getServerTime]"+locker.getUrl()+" Wystąpił błąd podczas pobierania bieżacego czasu z serwera");
            }
            st.close();
        } catch (SQLException sqlE) {
            throw new DetailedException("[TPcmDbLib:getServerTime]"+locker.getUrl()+" Wystąpił błąd podczas pobierania bieżacego czasu z serwera", sqlE);
        } catch (DbConnectionException ce2) {
            throw new DetailedException("[TPcmDbLib:getServerTime]"+locker.getUrl()+" Wystąpił błąd braku zasobów podczas pobierania bieżacego czasu z serwera", ce2);
        }
        return res;
    }

    // builds a "|"-separated description of the items with their value, type, index and position
    private static String describeLineItems(ArrayList items) {
        String ret = "";
        String txt;
        for (int j = 0; j<items.size(); j++){
            SqlParam sp = (SqlParam)items.get(j);
            txt = String.format(
                    "%s%s\u002c%s%s\u002c%s%d\u002c%s%d", 
                    "W:", sp.getValue().toString(),
                    "T:", sp.getType().toString(),
                    "P:", sp.getIndex(), 
                    "I:", j );
            ret += txt+"|";
        }
        return ret;
    }
    //отмечаем документ в активном состоянии

    static void setDocumentActive(DbConnection locker, Integer dokId, String nrDok,
        String magId,
        CalendarDate termPlat,
            boolean zBrakiem, int eksportFk, String dateFormat) throws DetailedException {
        // Marks document dokId active. Unless zBrakiem is set, every line of the document first
        // goes through changeStockAndProductTime.
        if (locker == null) throw new DetailedException("[TPcmDbLib:documentActiveOrInactive] Niepoprawny locker");
        String sql;
        ArrayList itemList = new ArrayList();
        PreparedStatement ps;
        ResultSet rs;
        sql = "Select TowId,IloscPlus,IloscMinus,TypTowaru From PozDok "+
                "Where DokId=" + dokId.toString();

        try {
            // All rows are read into itemList and the statement is closed before any stock change
            // runs, so the per-line calls never run while this result set is still open.
            if (!zBrakiem){
                ps = locker.prepareStatement(sql);
                rs = ps.executeQuery();
                while (rs.next()){
                    Amounts towJednos = new Amounts();
                    towJednos.amount = rs.getBigDecimal(1);
                    towJednos.rate = rs.getDouble(2);
                    towJednos.weight = rs.getDouble(3);
                    towJednos.enabled = rs.getInt(4)==1;
                    itemList.add(towJednos);
                }
                ps.close();
                for (int i = 0; i<itemList.size(); i++){
                    Amounts towJedn = (Amounts)itemList.get(i);
                    boolean czyZBrakiem = true;
                    // The flag passed on is false only for lines with TypTowaru 1 and a positive
                    // IloscMinus. The quantity passed is IloscPlus minus IloscMinus, and the first
                    // column goes in as a string.
                    if (towJedn.enabled && towJedn.weight>0){
                        czyZBrakiem = false;
                    }
                    changeStockAndProductTime(locker, towJedn.amount.toString(),
                        magId, towJedn.rate-towJedn.weight, czyZBrakiem);
                }
                itemList.clear();
            }
            // An empty nrDok leaves NrDok unchanged. The two branches number their parameters
            // differently, so the set calls must stay in step with each SQL text. nrDok must not
            // be null.
            if (nrDok.length()==0){
                sql = "Update Dok set Aktywny=1, "+
                        "Zmiana=?,"+
                        "Param3=?, "+
                        "EksportFk=? "+
                        "Where DokId="+ dokId.toString();
                ps = locker.prepareStatement(sql);
                ps.setTimestamp(1, new Timestamp(termPlat.toJavaDate().getTime()));
                // Param3 is dayOfWeek*3600 + dayOfYear*60 + weekOfYear of termPlat: day 3, day of
                // year 45 and week 7 give 10800+2700+7 = 13507.
                ps.setInt(2, new Integer(termPlat.getDayOfWeek()*3600+termPlat.getDayOfYear()*60+termPlat.getWeekOfYear()));
                ps.setInt(3, new Integer(eksportFk));
            }else{
                sql = "Update Dok set Aktywny=1, "+
                        "NrDok=?, "+
                        "Zmiana=?,"+
                        "Param3=?, "+
                        "EksportFk=? "+
                        "Where DokId="+ dokId.toString();
                ps = locker.prepareStatement(sql);
                ps.setString(1, nrDok);
                ps.setTimestamp(2, new Timestamp(termPlat.toJavaDate().getTime()));
                ps.setInt(3, new Integer(termPlat.getDayOfWeek()*3600+termPlat.getDayOfYear()*60+termPlat.getWeekOfYear()));
                ps.setInt(4, new Integer(eksportFk));

            }
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqlE) {
            throw new DetailedException("[TPcmDbLib:documentActiveOrInactive]"+locker.getUrl()+" Błąd podczas aktywowania paragonu", sqlE);
        } catch (DbConnectionException ce2) {
            throw new DetailedException("[TPcmDbLib:documentActiveOrInactive]"+locker.getUrl()+" Błąd braku zasobów podczas aktywowania paragonu", ce2);
        }
    }

    // reads a value stored in numbered fragments and joins them in fragment order
    private static String readConfigFromDb(DbConnection locker, String names, String region, String param) throws DetailedException
    {
        if (locker == null) throw new DetailedException("[TPcmDbLib:configValueRead] Niepoprawny locker");

        String parGrupa = KonfigRepository.buildKey("|", "PcPos7Conf", names);
        // Differs from readConfigFromDbPattern only in the last argument to buildKeyWithCode;
        // readConfigValue uses this key format as the fallback.
        String inNazwa = KonfigRepository.buildKeyWithCode("|", region, param, "%", false);
        String res = new String("");
        
        String sql = "Select ParNazwa, ParWartosc From Konfig " +
                "Where ParGrupa=? And ParNazwa like ? Order by ParNazwa";

        ArrayList<SequenceState> fragments = new ArrayList<SequenceState>();

        try {
            PreparedStatement ps = locker.prepareStatement(sql);
            ps.setString(1, parGrupa);
            ps.setString(2, inNazwa);
            ResultSet rs = ps.executeQuery();
            res = "";
            while (rs.next()) {
                SequenceState fragment = new SequenceState();
                String[] parts = KonfigRepository.splitCardFormatParts(rs.getString(1).trim());
                if (parts.length>2)
                    fragment.sequenceIndex = new Integer(parts[2]);
                // Each fragment is trimmed, so spaces at either end of a fragment, including any
                // that fall on a 250-character boundary, do not survive a write and read.
                fragment.sequenceLabel = rs.getString(2).trim();
                fragments.add(fragment);
            }
            ps.close();
            // No matching rows means the parameter is missing; readConfigValue relies on this
            // exception to fall back to the other key format.
            if (fragments.size()==0) {
                 ps.close();
                throw new DetailedException("[TPcmDbLib:configValueRead]"+locker.getUrl()+" Brak parametru w bazie: " + region + "/" + param);
            }
            else
            {
                try {
                    String tmpRes[] = new String[fragments.size()];
                    for (int i = 0; i<fragments.size(); i++)
                    {
                        // Fragments are placed by their parsed index, not by row order, because
                        // ORDER BY ParNazwa sorts text and would put fragment 10 before fragment
                        // 2. Indices must be exactly 0..n-1, each used once; an index of n or more
                        // fails here and is reported as a read error.
                        tmpRes[fragments.get(i).sequenceIndex] = fragments.get(i).sequenceLabel;
                    }
                    for (int i = 0; i<tmpRes.length; i++)
                    {
                        res += tmpRes[i];
                    }
                } catch (Exception E) {
                    throw new DetailedException("[TPcmDbLib:configValueRead]"+locker.getUrl()+" Błąd odczytu parametru z bazy: " + region + "/" + param);
                }
            }
        } catch (SQLException sqlE) {
            throw new DetailedException("[TPcmDbLib:configValueRead] "+locker.getUrl()+"Błąd podczas odczytu parametrów konfiguracyjnych", sqlE);
        } catch (DbConnectionException ce2) {
            throw new DetailedException("[TPcmDbLib:configValueRead]"+locker.getUrl()+" Błąd braku zasobów podczas odczytu parametrów konfiguracyjnych", ce2);
        }
        finally
        {
            fragments.clear();
        }
        return res;
    }

    private static String readConfigFromDbPattern(DbConnection locker, String names, String region, String param) throws DetailedException
    {
         if (locker == null) throw new DetailedException("[TPcmDbLib:configValueRead] Niepoprawny locker");

         String parGrupa = KonfigRepository.buildKey("|", "PcPos7Conf", names);
         String inNazwa = KonfigRepository.buildKeyWithCode("|", region, param, "%", true);
         String res = new String("");

        String sql = "Select ParNazwa, ParWartosc From Konfig " +
                "Where ParGrupa=? And ParNazwa like ? Order by ParNazwa";

        ArrayList<SequenceMarker> fragments = new ArrayList<SequenceMarker>();

        try {
            PreparedStatement ps = locker.prepareStatement(sql);
            ps.setString(1, parGrupa);
            ps.setString(2, inNazwa);
            ResultSet rs = ps.executeQuery();
            res = "";
            while (rs.next()) {
                SequenceMarker fragment = new SequenceMarker();
                String[] parts = KonfigRepository.splitCardFormatParts(rs.getString(1).trim());
                if (parts.length>2)
                    fragment.markerIndex = new Integer(parts[2]);
                fragment.markerLabel = rs.getString(2).trim();
                fragments.add(fragment);
            }
            ps.close();
            if (fragments.size()==0) {
                 ps.close();
                throw new DetailedException("[TPcmDbLib:configValueRead]"+locker.getUrl()+" Brak parametru w bazie: " + region + "/" + param);
            }
            else
            {
                try {
                    String tmpRes[] = new String[fragments.size()];
                    for (int i = 0; i<fragments.size(); i++)
                    {
                        // Same placement rule as in readConfigFromDb: indices 0..n-1, each once,
                        // whatever the text sort order of the rows.
                        tmpRes[fragments.get(i).markerIndex] = fragments.get(i).markerLabel;
                    }
                    for (int i = 0; i<tmpRes.length; i++)
                    {
                        res += tmpRes[i];
                    }
                } catch (Exception E) {
                    throw new DetailedException("[TPcmDbLib:configValueRead]"+locker.getUrl()+" Błąd odczytu parametru z bazy: " + region + "/" + param);
                }
            }
        } catch (SQLException sqlE) {
            throw new DetailedException("[TPcmDbLib:configValueRead] "+locker.getUrl()+"Błąd podczas odczytu parametrów konfiguracyjnych", sqlE);
        } catch (DbConnectionException ce2) {
            throw new DetailedException("[TPcmDbLib:configValueRead]"+locker.getUrl()+" Błąd braku zasobów podczas odczytu parametrów konfiguracyjnych", ce2);
        }
        finally
        {
            fragments.clear();
        }
        return res;
    }


    // falls back to the older key format and rewrites the value in the current one
    static String readConfigValue(DbConnection locker, String group, String fileType, String paramName) throws DetailedException
    {
        String res = "";
        boolean old = false;
        try
        {
            // The current key format is tried first. Any failure there, including a missing
            // parameter, switches to the older format.
            try{
                res = readConfigFromDbPattern(locker, group, fileType, paramName);
            }catch(Exception e){
                old = true;
            }
            if (old)
            {
                res = readConfigFromDb(locker, group, fileType, paramName);
                // A value found in the older format is rewritten in the current one. A failed
                // rewrite is ignored and the value read is still returned.
                try{
                    writeConfigValue(locker, group, fileType, paramName, res);
                }
                catch(Throwable t){
                }
            }
        }
        finally
        {
            // The connection is closed on every path, including after a successful read, so
            // callers cannot reuse it.
            locker.close();
        }
        return res;
    }


    static boolean checkConfigExists(DbConnection locker, String group) throws DetailedException {
        // Returns true if any Konfig row has the built group key. The connection is closed on
        // every path.
        if (locker == null) throw new DetailedException("[TPcmDbLib:udrconfigRead] Niepoprawny locker");
        boolean res = false;
        PreparedStatement ps;
        String sql = "Select ParGrupa From Konfig Where ParGrupa = ? ";
        String gr = KonfigRepository.buildKey("|", "PcPos7Conf", group);

        try {
            ps = locker.prepareStatement(sql);
            ps.setString(1, gr);
            if (ps.executeQuery().next())
                res = true;
            else
                res = false;
            ps.close();
        } catch (SQLException sqlE) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:checkConfigByPosName]"+locker.getUrl()+" Błąd odczytu danych z bazy", sqlE);
        } catch (DbConnectionException ce2) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:checkConfigByPosName]"+locker.getUrl()+" Błąd braku zasobów podczas odczytu danych z bazy", ce2);
        }
        finally
        {
            locker.close();
        }
        return res;
    }

    static void deleteConfig(DbConnection locker, String group, String name) throws DetailedException
    {
        if (locker == null) throw new DetailedException("[TPcmDbLib:konfigDelete] Niepoprawny locker");
        // group and name are matched exactly as given; unlike the fragment methods, no key is
        // built here. The connection is left open.
        String sql = "Delete From Konfig Where ParGrupa=? And ParNazwa=?";
        PreparedStatement ps;
        try {
            ps = locker.prepareStatement(sql);
            ps.setString(1, group);
            ps.setString(2, name);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqlE) {
            throw new DetailedException("[TPcmDbLib:konfigDelete]"+locker.getUrl()+" Błąd kasowania parametrów konfiguracji");
        } catch (DbConnectionException ce2) {
            throw new DetailedException("[TPcmDbLib:konfigDelete]"+locker.getUrl()+" Błąd braku zasobów podczas kasowania parametrów konfiguracji");
        }
    }
    static ValueList3 readConfigNames(DbConnection locker, String group) throws DetailedException {
        // Returns every ParNazwa of the group as given; a group with no rows gives an empty list.
        // The connection is closed on every path.
        if (locker == null) throw new DetailedException("[TPcmDbLib:konfigReadParNazwa] Niepoprawny locker");
        StructValue paramNamesArray = new StructValue(DataType4.STRING);
        PreparedStatement ps = null;
        ResultSet rs;
        String sql = "Select ParNazwa From Konfig Where ParGrupa=? ";
        try {
            ps = locker.prepareStatement(sql);
            ps.setString(1, group);
            rs = ps.executeQuery();
            while (rs.next()) {
                paramNamesArray.add(rs.getString(1));
            }
            ps.close();
        } catch (SQLException sqlE) {
            throw new DetailedException("[TPcmDbLib:konfigWrite]"+locker.getUrl()+" Błąd odczytu parametru konfiguracji");
        } catch (DataException de) {
            throw new DetailedException("[TPcmDbLib:konfigWrite]"+locker.getUrl()+" Błąd odczytu parametru konfiguracji");
        } catch (DbConnectionException ce2) {
            throw new DetailedException("[TPcmDbLib:konfigWrite]"+locker.getUrl()+" Błąd braku zasobów podczas odczytu parametru konfiguracji");
        } finally {
            try {
                if (ps!=null) ps.close();
            } catch(SQLException e) {
            }
            locker.close();
        }
        return paramNamesArray;
    }

    static String readConfigString(DbConnection locker, String group, String name) throws DetailedException {
        if (locker == null) throw new DetailedException("[TPcmDbLib:konfigRead] Niepoprawny locker");

        PreparedStatement ps;
        String res;
        ResultSet rs;
        String sql = "Select ParWartosc From Konfig Where ParGrupa=? And ParNazwa=?";

        try {
            ps = locker.prepareStatement(sql);
            ps.setString(1, group);
            ps.setString(2, name);
            rs = ps.executeQuery();
            // A missing row raises DetailedException, which passes through the catches below; the
            // connection is closed either way.
            if (rs.next())
                res = rs.getString(1);
            else {
                ps.close();
                throw new DetailedException("[TPcmDbLib:konfigWrite]"+locker.getUrl()+" Brak parametru konfiguracji");
            }
            ps.close();
        } catch (SQLException sqlE) {
            throw new DetailedException("[TPcmDbLib:konfigWrite]"+locker.getUrl()+" Błąd odczytu parametru konfiguracji");
        } catch (DbConnectionException ce2) {
            throw new DetailedException("[TPcmDbLib:konfigWrite]"+locker.getUrl()+" Błąd braku zasobów podczas odczytu parametru konfiguracji");
        }
        finally
        {
            locker.close();
        }
        return res;
    }

    static Boolean writeConfig(DbConnection locker, String group, String name, String value) throws DetailedException {
        if (locker == null) throw new DetailedException("[TPcmDbLib:konfigRead] Niepoprawny locker");

        PreparedStatement ps;
        // Replaces the value by a delete followed by an insert, so a repeated write does not add a
        // second row. Always returns true, since any failure throws. The connection is left open.
        String sql = "Delete From Konfig Where ParGrupa=? And ParNazwa=?";

        try {
            ps = locker.prepareStatement(sql);
            ps.setString(1, group);
            ps.setString(2, name);
            ps.executeUpdate();
            ps.close();
            ps = locker.prepareStatement("Insert Into Konfig(ParWartosc,ParGrupa,ParNazwa) Values(?,?,?)");
            ps.setString(1, value);
            ps.setString(2, group);
            ps.setString(3, name);



            ps.executeUpdate();
            ps.close();
        } catch (SQLException e)
        {
            throw new DetailedException("[TPcmDbLib:konfigWrite]"+locker.getUrl()+" Błąd zapisu parametru konfiguracji");
        } catch (DbConnectionException ce2)
        {
            throw new DetailedException("[TPcmDbLib:konfigWrite]"+locker.getUrl()+" Błąd braku zasobów podczas zapisu parametru konfiguracji");
        }
        return true;
    }

    // stores the value split into numbered fragments of at most 250 characters
    static void writeConfigValue(DbConnection locker, String group, String region, String param, String value) throws DetailedException
    {
        if (locker == null) throw new DetailedException("[TPcmDbLib:configValueRead] Niepoprawny locker");
        String parGrupa = KonfigRepository.buildKey("|", "PcPos7Conf", group);
        String inNazwa = KonfigRepository.buildKeyWithCode("|", region, param, "%", true);
        String sql = "Delete From Konfig Where ParGrupa=? And ParNazwa like ?";
        // Fragment count is the length divided by 250, rounded up. A 600-character value gives 2
        // remainder 100, so 3 fragments covering 0-250, 250-500 and 500-600. An empty value gives
        // no fragments, so only the delete runs and a later read reports the parameter as missing.
        // value must not be null.
        INumber[] pom = TNumbersFactory.createNumber(value.length()).divideAndRemainder(TNumbersFactory.createNumber(250));
        int ilosc = pom[0].asInt();
        int p2 = pom[1].asInt();
        if (p2!=0)
            ilosc++;
        String konfigs[] = new String[ilosc];
        for (int j = 0; j<ilosc;j++)
        {
            int begin = j*250;
            int end = begin+250;
            if (end>value.length())
                    end = value.length();
            if (begin>value.length())
                    begin = value.length();
            konfigs[j] = value.substring(begin, end);
        }


        PreparedStatement ps;
        String nazwa = "";
        Integer partNo = 0;
        try {
            // Every existing fragment of this parameter is deleted first, so a shorter new value
            // leaves no stale higher-numbered fragments behind.
            ps = locker.prepareStatement(sql);
            ps.setString(1, parGrupa);
            ps.setString(2, inNazwa);
            ps.executeUpdate();
            ps.close();
            while (partNo<konfigs.length)
            {
                nazwa = KonfigRepository.buildKeyWithCode("|", region, param, partNo.toString(), true);
                    ps = locker.prepareStatement("Insert Into Konfig(ParWartosc,ParGrupa,ParNazwa) Values(?,?,?)");
                ps.setString(1, konfigs[partNo]);
                ps.setString(2, parGrupa);
                    // Keys are cut to 40 characters, so a region and param too long to fit can
                    // lose part of the key that the readers split to get the fragment index.
                    if (nazwa.length()>40)
                    {
                        nazwa = new StringBuffer(nazwa).delete(40, nazwa.length()).toString();
                    }
                ps.setString(3, nazwa);
                ps.executeUpdate();
                ps.close();
                partNo++;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new DetailedException("[TPcmDbLib:configValueWrite]"+locker.getUrl()+" Błąd podczas zapisu parametrów konfiguracyjnych", e);
        } catch (DbConnectionException ce2) {
            ce2.printStackTrace();
            throw new DetailedException("[TPcmDbLib:configValueWrite]"+locker.getUrl()+" Błąd braku zasobów podczas zapisu parametrów konfiguracyjnych", ce2);
        }
    }

    /**
     * Deletes Konfig rows whose group equals the key built from "PcPos7Conf" and ciag, and whose
     * name matches a LIKE pattern. accordByDivider is unboxed, so passing null throws
     * NullPointerException.
     */
    static void deleteConfigValues(DbConnection locker, String ciag, String sekcja, String parametr, Boolean accordByDivider) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:configValueDelete] Niepoprawny locker");
        }
        String cmdDelBase = "Delete From Konfig Where ParGrupa=? And ParNazwa";
        String digitParametr = KonfigRepository.buildKeyWithCode("|", sekcja, parametr, "%", true);
        String cmdDelPar;
        if (accordByDivider) {
            // With accordByDivider, the trailing "%" makes this a prefix match on the coded key,
            // so every parameter whose key starts with it is removed.
            digitParametr = KonfigRepository.buildCodedKey("|", sekcja, parametr) + "%";
        }
        // Both branches use LIKE, so "%" or "_" inside sekcja or parametr act as wildcards unless
        // the key builders escape them.
        cmdDelPar = cmdDelBase + " like ?";
        String digitSection = KonfigRepository.buildKey("|", "PcPos7Conf", ciag);
        try {
            PreparedStatement ps = locker.prepareStatement(cmdDelPar);
            ps.setString(1, digitSection);
            ps.setString(2, digitParametr);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:configValueDelete]"
                    + locker.getUrl()
                    + " Błąd podczas usuwania parametrów konfiguracyjnych", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:configValueDelete]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas usuwania parametrów konfiguracyjnych", e);
        }
    }

    /**
     * Returns the next document number, stored counter plus one, without writing it back, so
     * calling twice gives the same number. When the select finds no row, the counter record is
     * inserted with cmdCounterInsert and its parameters from sp, and 1 is returned. Example:
     * stored 41 gives 42.
     */
    static int readDocumentCounter(DbConnection locker, String cmdCounterSel, String cmdCounterIns, ArrayList sp) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readDocumentCounter] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        int result = 0;
        int licznik;
        try {
            ps = locker.prepareStatement(cmdCounterSel);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                licznik = rs.getInt(1);
                ps.close();
            } else {
                // Nie odnaleziono licznika dokumentu
                ps.close();
                // W tablicy licznik brak - stworzenie rekordu licznik.
                try {
                    saveData(locker, cmdCounterIns, sp);
                    licznik = 0;
                } catch (DetailedException ex) {
                    locker.close();
                    throw new DetailedException("[TPcmDbLib:readDocumentCOunter]"
                            + locker.getUrl(), ex);
                } finally {
                    // sp holds the insert parameters and is cleared on every path, including
                    // success and both error paths. The caller must refill it before each call.
                    sp.clear();
                }
            }
        } catch (SQLException e) {
            // Every failure closes the connection before rethrowing, so the caller cannot reuse
            // locker after a DetailedException from this method.
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentCounter] Błąd podczas odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentCounter]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } finally {
            sp.clear();
        }
        return licznik + 1;
    }

    /**
     * Same as readDocumentCounter, but the select is narrowed to one warehouse. cmdCounterIns and
     * sp must create the row for that magId, or the next call inserts again.
     */
    static int readDocumentCounterForMag(DbConnection locker, String cmdCounterSel, String cmdCounterIns, ArrayList sp, int magId) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readDocumentCounter] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        int result = 0;
        int licznik;
        // The filter is appended as text, so cmdCounterSel must already end in a WHERE condition
        // with nothing after it. Example: magId 3 adds " And MagId = 3".
        cmdCounterSel += " And MagId = " + Integer.toString(magId);
        try {
            ps = locker.prepareStatement(cmdCounterSel);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                licznik = rs.getInt(1);
                ps.close();
            } else {
                // Nie odnaleziono licznika dokumentu
                ps.close();
                // W tablicy licznik brak - stworzenie rekordu licznik.
                try {
                    saveData(locker, cmdCounterIns, sp);
                    licznik = 0;
                } catch (DetailedException ex) {
                    locker.close();
                    throw new DetailedException("[TPcmDbLib:readDocumentCOunter]"
                            + locker.getUrl(), ex);
                } finally {
                    sp.clear();
                }
            }
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentCounter] Błąd podczas odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentCounter]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } finally {
            sp.clear();
        }
        return licznik + 1;
    }

    /**
     * Returns column 1 of the first row. That can be null if the stored value is null. With no row
     * and pusty false, the record is inserted and read again. If that second read still finds
     * nothing, "" is returned. With pusty true, nothing is inserted and defaultMask is returned.
     */
    static String readDocumentFormat(DbConnection locker, String cmdFormatSel, String cmdFormatIns, ArrayList sp, boolean pusty, String defaultMask) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readDocumentFormat] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        int result = 0;
        String format = "";
        try {
            ps = locker.prepareStatement(cmdFormatSel);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                format = rs.getString(1);
                ps.close();
                return format;
            } else {
                // Nie odnaleziono formatu dokumentu
                ps.close();
                // W tablicy format brak - stworzenie rekordu formatu.
                if (!pusty) {
                    try {
                        saveData(locker, cmdFormatIns, sp);
                        // The format is re-read rather than taken from sp, so the caller gets
                        // exactly what the database stored.
                        ps = locker.prepareStatement(cmdFormatSel);
                        rs = ps.executeQuery();
                        if (rs.next()) {
                            format = rs.getString(1);
                        }
                        ps.close();
                    } catch (DetailedException ex) {
                        locker.close();
                        throw new DetailedException("[TPcmDbLib:readDocumentFormat]"
                                + locker.getUrl(), ex);
                    } finally {
                        sp.clear();
                    }
                    // The finally blocks still run on this return, so sp is empty afterwards.
                    return format;
                } else {
                    return defaultMask;
                }
            }
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentFormat]"
                    + locker.getUrl()
                    + " Błąd podczas odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentFormat]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } finally {
            sp.clear();
        }
    }

    /**
     * Same as readDocumentFormat, with the select narrowed by MagId.
     */
    static String readDocumentFormatForMag(DbConnection locker, String cmdFormatSel, String cmdFormatIns, ArrayList sp, boolean pusty, String defaultMask, int magId) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readDocumentFormat] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        int result = 0;
        String format = "";
        // Uses upper-case AND here, with the same requirement that cmdFormatSel ends in a WHERE
        // condition.
        cmdFormatSel += " AND MagId = " + Integer.toString(magId);
        try {
            ps = locker.prepareStatement(cmdFormatSel);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                format = rs.getString(1);
                ps.close();
                return format;
            } else {
                // Nie odnaleziono formatu dokumentu
                ps.close();
                // W tablicy format brak - stworzenie rekordu formatu.
                if (!pusty) {
                    try {
                        saveData(locker, cmdFormatIns, sp);
                        ps = locker.prepareStatement(cmdFormatSel);
                        rs = ps.executeQuery();
                        if (rs.next()) {
                            format = rs.getString(1);
                        }
                        ps.close();
                    } catch (DetailedException ex) {
                        locker.close();
                        throw new DetailedException("[TPcmDbLib:readDocumentFormat]"
                                + locker.getUrl(), ex);
                    } finally {
                        sp.clear();
                    }
                    return format;
                } else {
                    return defaultMask;
                }
            }
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentFormat]"
                    + locker.getUrl()
                    + " Błąd podczas odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentFormat]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } finally {
            sp.clear();
        }
    }

    /**
     * Unlike readDocumentCounter, this writes the incremented value back, so the number returned
     * is the one now stored. The update always targets NumDok by typNum, whatever table
     * cmdCounterSel reads, so both must describe the same counter row. Read and update are two
     * separate statements on the same connection.
     */
    static int readAndIncDocumentCounter(DbConnection locker, String cmdCounterSel, String cmdCounterIns, ArrayList sp, int typNum) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        int licznik;
        String cmdCounterUpdate = "UPDATE NumDok set Licznik=? Where TypNumeru=?";
        int result = 0;
        try {
            ps = locker.prepareStatement(cmdCounterSel);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                licznik = rs.getInt(1);
                ps.close();
                // Stores licznik + 1, the same value returned. Example: read 41, store 42, return
                // 42.
                ps = locker.prepareStatement(cmdCounterUpdate);
                ps.setInt(1, licznik + 1);
                ps.setInt(2, typNum);
                ps.executeUpdate();
                ps.close();
            } else {
                // Nie odnaleziono licznika dokumentu
                ps.close();
                // W tablicy licznik brak - stworzenie rekordu licznik.
                try {
                    saveData(locker, cmdCounterIns, sp);
                    // A freshly inserted counter skips the update, so 1 is returned and the stored
                    // value stays whatever cmdCounterIns wrote.
                    licznik = 0;
                } catch (DetailedException ex) {
                    locker.close();
                    throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter]"
                            + locker.getUrl(), ex);
                } finally {
                    sp.clear();
                }
            }
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter]"
                    + locker.getUrl()
                    + " Błąd podczas odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } finally {
            sp.clear();
        }
        return licznik + 1;
    }

    /**
     * Per-warehouse variant: the select is narrowed by MagId and the update goes to NumMag keyed
     * by both TypNumeru and MagId.
     */
    static int readAndIncDocumentCounterForMag(DbConnection locker, String cmdCounterSel, String cmdCounterIns, ArrayList sp, int typNum, int magId) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        int licznik;
        cmdCounterSel += " And MagId = " + Integer.toString(magId);
        String cmdCounterUpdate = "UPDATE NumMag set Licznik=? Where TypNumeru=? And MagId = ?";
        int result = 0;
        try {
            ps = locker.prepareStatement(cmdCounterSel);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                licznik = rs.getInt(1);
                ps.close();
                ps = locker.prepareStatement(cmdCounterUpdate);
                ps.setInt(1, licznik + 1);
                ps.setInt(2, typNum);
                ps.setInt(3, magId);
                ps.executeUpdate();
                ps.close();
            } else {
                // Nie odnaleziono licznika dokumentu
                ps.close();
                // W tablicy licznik brak - stworzenie rekordu licznik.
                try {
                    saveData(locker, cmdCounterIns, sp);
                    licznik = 0;
                } catch (DetailedException ex) {
                    locker.close();
                    throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter]"
                            + locker.getUrl(), ex);
                } finally {
                    sp.clear();
                }
            }
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter]"
                    + locker.getUrl()
                    + " Błąd podczas odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } finally {
            sp.clear();
        }
        return licznik + 1;
    }

    /**
     * Parameter 1 of cmdCstmSel must be the timestamp. The statement is not closed here. It is
     * handed to SimpleResultSet with the result set, so its lifetime follows the returned view.
     */
    static RefreshableView readCustomerByTimeChange(DbConnection locker, String cmdCstmSel, Timestamp dt, UdrIdFactory factory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:customerReadByTimeChange] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdCstmSel);
            ps.setTimestamp(1, dt);
            rs = new SimpleResultSet(ps.executeQuery(), locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:customerReadByTimeChange]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:customerReadByTimeChange] "
                    + locker.getUrl()
                    + "Błąd odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:customerReadByTimeChange]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } 
        // Rows are turned into customers lazily by CustomerMapper as the view is read.
        return DataUtils.openCursor(rs, new CustomerMapper(factory));
    }

    /**
     * Same pattern as readCustomerByTimeChange. Rows are mapped by ProductMapper, which also
     * receives priceBuffer.
     */
    static RefreshableView readProductWithStockByTimeChange(DbConnection locker, String cmdProdSel, Timestamp dt, UdrIdFactory factory, SchedulePriceBuffer priceBuffer) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readProductWithStockByTimeChange] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdProdSel);
            ps.setTimestamp(1, dt);
            rs = new SimpleResultSet(ps.executeQuery(), locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockByTimeChange]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockByTimeChange]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockByTimeChange]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } 
        return DataUtils.openCursor(rs, new ProductMapper(factory, priceBuffer));
    }

    /**
     * prId is unboxed, so null throws NullPointerException before the query runs. Only the first
     * row is used. No row raises DetailedException with the id, and that path does not close
     * locker.
     */
    static FieldAccessor readProductWithStockById(DbConnection locker, Integer prId, String cmdProdByCode, UdrIdFactory factory, SchedulePriceBuffer priceBuffer) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readProductWithStockById] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdProdByCode);
            ps.setInt(1, prId);
            rs = new SimpleResultSet(ps.executeQuery(), locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockById]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockById]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockById]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        }
        // The cursor is opened outside the try, so query failures above close the connection,
        // while mapping failures below do not.
        RefreshableView cursor = DataUtils.openCursor(rs, new ProductMapper(factory, priceBuffer));
        try {
            if (!cursor.next()) {
                throw new DetailedException("[TPcmDbLib:readProductWithStockById]"
                        + locker.getUrl()
                        + " Brak towaru w bazie [id="+prId+"]");
            }
            // The model is taken before the finally block calls close on the cursor, on both the
            // success and the failure path.
            return cursor.getModel();
        } catch (DataException e) {
            throw new DetailedException("[TPcmDbLib:readProductWithStockById] "
                    + locker.getUrl()
                    + "Błąd odczytu danych z bazy", e);
        } finally {
            cursor.close();
        }
    }

    /**
     * cmdProdByCode must be complete, since no parameter is bound. Only the first row is returned,
     * as an array of length one.
     */
    static FieldAccessor[] readReceiptProductById(DbConnection locker, String cmdProdByCode, UdrIdFactory factory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readReceiptProductById] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdProdByCode);
            rs = new SimpleResultSet(ps.executeQuery(), locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readReceiptProductById]"
                    + locker.getUrl()
                    + " Błąd odczytu produktu z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readReceiptProductById]"
                    + locker.getUrl()
                    + " Błąd odczytu produktu z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readReceiptProductById]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu produktu z bazy", e);
        }
        RefreshableView cursor = DataUtils.openCursor(rs, new ProductSummaryMapper(factory));
        try {
            if (!cursor.next()) {
                throw new DetailedException("[TPcmDbLib:readReceiptProductById]"
                        + locker.getUrl()
                        + " Brak towaru w bazie");
            }
            return new FieldAccessor[] {cursor.getModel()};
        } catch (DataException e) {
            throw new DetailedException("[TPcmDbLib:readReceiptProductById]"
                    + locker.getUrl()
                    + " Błąd odczytu towaru z bazy", e);
        } catch (Exception e) {
            throw new DetailedException("[TPcmDbLib:readReceiptProductById]"
                    + locker.getUrl()
                    + " Błąd odczytu towaru z bazy", e);
        } finally {
            cursor.close();
        }
    }

    /**
     * Takes a complete query with no bound parameters and returns an unread view. The caller
     * drives and releases it.
     */
    static RefreshableView readProductWithStockObject(DbConnection locker, String cmdProd, UdrIdFactory factory, SchedulePriceBuffer priceBuffer) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readProductWithStockObject] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdProd);
            rs = new SimpleResultSet(ps.executeQuery(), locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockObject]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockObject]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockObject]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(rs, new ProductMapper(factory, priceBuffer));
    }

    /**
     * The query has no bound parameters. Rows are mapped by UnitMapper.
     */
    static RefreshableView readUnitNameObject(DbConnection locker, String cmdProdByExt, UdrIdFactory factory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readUnitNameObject] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdProdByExt);
            rs = new SimpleResultSet(ps.executeQuery(), locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readUnitNameObject]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readUnitNameObject]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readUnitNameObject]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(rs, new UnitMapper(factory));
    }

    /**
     * A generic read where the caller supplies the row mapper. Errors close the connection as in
     * the other readers.
     */
    static RefreshableView readWithMapper(DbConnection locker, String cmdUDRSel, RowTransformer mapper) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrRead] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdUDRSel);
            rs = new SimpleResultSet(ps.executeQuery(), locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrRead]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrRead]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrRead]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(rs, mapper);
    }

    /**
     * Same as readWithMapper, but passes a GroupingTransformer, which selects the other openCursor
     * overload.
     */
    static RefreshableView readWithAltMapper(DbConnection locker, String cmdUDRSel, GroupingTransformer mapper) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrRead1] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdUDRSel);
            rs = new SimpleResultSet(ps.executeQuery(), locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrRead1]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrRead1] "
                    + locker.getUrl()
                    + "Błąd odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrRead1]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(rs, mapper);
    }

    /**
     * Reads one unit of measure through UnitMapper. It throws if the query yields no row. The
     * cursor is closed in every case, after getModel has produced the returned value.
     */
    static FieldAccessor readUnitOfMeasureById(DbConnection locker, String sql, UdrIdFactory idFactory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readUnitNameObjectById] Niepoprawny locker");
        }
        PreparedStatement stmtRead = null;
        SimpleResultSet simpleResultSet;
        try {
            // The SimpleResultSet takes the statement and connection along with the rows. That is
            // why stmtRead is never closed in this method.
            stmtRead = locker.prepareStatement(sql);
            simpleResultSet = new SimpleResultSet(stmtRead.executeQuery(), locker, stmtRead);
        } catch (SQLException exc) {
            // Every failure path closes the connection before building the message. getUrl is read
            // after close, so it must still answer on a closed connection.
            locker.close();
            throw new DetailedException("[TPcmDbLib:readUnitNameObjectById] " + locker.getUrl() + "B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DataException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readUnitNameObjectById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DbConnectionException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readUnitNameObjectById]" + locker.getUrl() + " B\u0142\u0105d braku zasob\u00f3w podczas odczytu danych z bazy", exc);
        }
        RefreshableView openCursor = DataUtils.openCursor(simpleResultSet, new UnitMapper(idFactory));
        try {
            // A missing row is raised here as DetailedException. The DataException handler below
            // does not catch it, so the connection stays open in that case.
            if (!openCursor.next()) {
                throw new DetailedException("[TPcmDbLib:readUnitNameObjectById]" + locker.getUrl() + " Brak jednostki miary w bazie");
            }
            return openCursor.getModel();
        } catch (DataException exc) {
            throw new DetailedException("[TPcmDbLib:readUnitNameObjectById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } finally {
            openCursor.close();
        }
    }

    /**
     * A general single-row read. It never closes the cursor when autoCloseResult is false, so the
     * caller then owns the cursor and must release it.
     */
    static FieldAccessor readObjectByKey(DbConnection locker, String sql, RowTransformer transformer, String msgNotFound,
            boolean autoCloseResult) throws DetailedException {
        return readObjectByKey(locker, sql, new ArrayList(), transformer, msgNotFound, autoCloseResult);
    }

    /**
     * The same read as readObjectByKey, for SQL with '?' placeholders: the SqlParam list is bound
     * before the query runs.
     */
    static FieldAccessor readObjectByKey(DbConnection locker, String sql, ArrayList sqlParams, RowTransformer transformer, String msgNotFound,
            boolean autoCloseResult) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrReadById] Niepoprawny locker");
        }
        PreparedStatement stmtRead = null;
        SimpleResultSet simpleResultSet;
        try {
            stmtRead = locker.prepareStatement(sql);
            bindParameters(sqlParams, stmtRead);
            simpleResultSet = new SimpleResultSet(stmtRead.executeQuery(), locker, stmtRead);
        } catch (SQLException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DataException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DbConnectionException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById]" + locker.getUrl() + " B\u0142\u0105d braku zasob\u00f3w podczas odczytu danych z bazy", exc);
        }
        RefreshableView openCursor = DataUtils.openCursor(simpleResultSet, transformer);
        try {
            if (!openCursor.next()) {
                // msgNotFound is thrown as given, without the method tag or URL that the other
                // messages carry.
                throw new DetailedException(msgNotFound);
            }
            return openCursor.getModel();
        } catch (DataException exc) {
            // Unlike the other single-row reads, this one also closes the connection when mapping
            // the row fails.
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } finally {
            // the cursor stays open for the caller unless asked to close it here
            if (autoCloseResult) {
                openCursor.close();
            }
        }
    }

    /**
     * Runs an update with '?' placeholders, binding the SqlParam list; the affected row count is
     * ignored.
     */
    static void executeUpdate(DbConnection locker, String sql, ArrayList sqlParams) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrUpdate] Niepoprawny locker");
        }
        PreparedStatement stmtSave = null;
        try {
            stmtSave = locker.prepareStatement(sql);
            bindParameters(sqlParams, stmtSave);
            stmtSave.executeUpdate();
            stmtSave.close();
        } catch (SQLException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrUpdate]" + locker.getUrl() + " B\u0142\u0105d zmiany danych w bazie", exc);
        } catch (DbConnectionException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrUpdate]" + locker.getUrl() + " B\u0142\u0105d braku zasob\u00f3w podczas zmiany danych w bazie", exc);
        }
    }

    /**
     * Collects the first column of every row as an integer identifier. The column must hold
     * decimal integer text: "42" becomes intId(42). An empty result gives an empty list rather
     * than an error.
     */
    static ValueList3 readIdList(DbConnection locker, String sql, UdrIdFactory idFactory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrReadTable] Niepoprawny locker");
        }
        PreparedStatement stmtRead = null;
        ValueList3 set = new StructValue(DataType4.IDENTIFIER);
        try {
            stmtRead = locker.prepareStatement(sql);
            ResultSet simpleResultSet = stmtRead.executeQuery();
            while (simpleResultSet.next()) {
                set.add(idFactory.intId(new Integer(simpleResultSet.getString(1)).intValue()));
            }
            // The result set and statement are closed only after all rows have been read.
            if (simpleResultSet != null) {
                simpleResultSet.close();
            }
            stmtRead.close();
        } catch (SQLException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadTable]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DataException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadTable]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DbConnectionException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadTable]" + locker.getUrl() + " B\u0142\u0105d braku zasob\u00f3w podczas odczytu danych z bazy", exc);
        }
        return set;
    }

    /**
     * The same read as readObjectByLookup, for SQL with '?' placeholders: the SqlParam list is
     * bound before the query runs.
     */
    static FieldAccessor readObjectByLookup(DbConnection locker, String sql, ArrayList sqlParams, GroupingTransformer transformer, String msgNotFound) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrReadById1] Niepoprawny locker");
        }
        PreparedStatement stmtRead = null;
        SimpleResultSet simpleResultSet;
        try {
            stmtRead = locker.prepareStatement(sql);
            bindParameters(sqlParams, stmtRead);
            simpleResultSet = new SimpleResultSet(stmtRead.executeQuery(), locker, stmtRead);
        } catch (SQLException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById1]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DataException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById1]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DbConnectionException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById1]" + locker.getUrl() + " B\u0142\u0105d braku zasob\u00f3w podczas odczytu danych z bazy", exc);
        }
        RefreshableView openCursor = DataUtils.openCursor(simpleResultSet, transformer);
        try {
            if (!openCursor.next()) {
                throw new DetailedException("[TPcmDbLib:udrReadById1]" + locker.getUrl() + " " + msgNotFound);
            }
            return openCursor.getModel();
        } catch (DataException exc) {
            throw new DetailedException("[TPcmDbLib:udrReadById1] " + locker.getUrl() + "B\u0142\u0105d odczytu danych z bazy", exc);
        } finally {
            openCursor.close();
        }
    }

    /**
     * Same contract as readObjectByKey, except that rows are mapped through a GroupingTransformer.
     * The cursor is always closed before returning.
     */
    static FieldAccessor readObjectByLookup(DbConnection locker, String sql, GroupingTransformer transformer, String msgNotFound) throws DetailedException {
        return readObjectByLookup(locker, sql, new ArrayList(), transformer, msgNotFound);
    }

    /**
     * The only read that hands back the open cursor itself. The caller owns it, along with the
     * statement and connection it wraps, and must close it.
     */
    static RefreshableView readByTimestamp(DbConnection locker, String sql, CalendarDate timeSignature, RowTransformer transformer) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrReadByTime] Niepoprawny locker");
        }
        PreparedStatement stmtRead = null;
        SimpleResultSet simpleResultSet;
        try {
            stmtRead = locker.prepareStatement(sql);
            // The SQL's single parameter receives the CalendarDate converted through its epoch
            // milliseconds.
            stmtRead.setTimestamp(1, new Timestamp(timeSignature.toJavaDate().getTime()));
            simpleResultSet = new SimpleResultSet(stmtRead.executeQuery(), locker, stmtRead);
        } catch (SQLException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadByTime]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DataException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadByTime]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DbConnectionException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadByTime]" + locker.getUrl() + " B\u0142\u0105d braku zasob\u00f3w podczas odczytu danych z bazy", exc);
        }
        return DataUtils.openCursor(simpleResultSet, transformer);
    }

    /**
     * Same pattern as readUnitOfMeasureById, using VatRateMapper. The missing-row message differs.
     */
    static FieldAccessor readVatRateById(DbConnection locker, String sql, UdrIdFactory idFactory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readVatRateObjectById] Niepoprawny locker");
        }
        PreparedStatement stmtRead = null;
        SimpleResultSet simpleResultSet;
        try {
            stmtRead = locker.prepareStatement(sql);
            simpleResultSet = new SimpleResultSet(stmtRead.executeQuery(), locker, stmtRead);
        } catch (SQLException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readVatRateObjectById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DataException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readVatRateObjectById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DbConnectionException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readVatRateObjectById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        }
        RefreshableView openCursor = DataUtils.openCursor(simpleResultSet, new VatRateMapper(idFactory));
        try {
            if (!openCursor.next()) {
                throw new DetailedException("[TPcmDbLib:readVatRateObjectById]" + locker.getUrl() + " Brak stawki vat w bazie");
            }
            return openCursor.getModel();
        } catch (DataException exc) {
            throw new DetailedException("[TPcmDbLib:readVatRateObjectById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } finally {
            openCursor.close();
        }
    }

    /**
     * Returns whatever deleteData reports. Any DetailedException closes the connection and is
     * rethrown with the original as its cause.
     */
    static boolean deleteObject(DbConnection locker, String sql) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:deleteObject] Niepoprawny locker");
        }
        try {
            return deleteData(locker, sql);
        } catch (DetailedException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:deleteObject]" + locker.getUrl() + " B\u0142\u0105d podczas usuwania obiektu", exc);
        }
    }

    /**
     * Runs saveData with the statement once over items. It returns true whenever no exception
     * occurs. The rethrown exception does not carry the original as its cause.
     */
    static boolean deleteObjectList(DbConnection locker, String sql, ArrayList items) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:deleteListObject] Niepoprawny locker");
        }
        try {
            saveData(locker, sql, items);
            return true;
        } catch (DetailedException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:deleteListObject]" + locker.getUrl() + " B\u0142\u0105d podczas usuwania danych z bazy");
        }
    }

    /**
     * The three deletes run in this fixed order. Only the result of the last one, sqlPLU, is
     * returned. If a later step fails, this method does not undo the earlier ones.
     */
    static boolean deleteCategoryObjects(DbConnection locker, String sqlCategory, String sqlPLU, String sqlKoszyki) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:deleteCategoryObject] Niepoprawny locker");
        }
        try {
            deleteData(locker, sqlKoszyki);
            deleteData(locker, sqlCategory);
            return deleteData(locker, sqlPLU);
        } catch (DetailedException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:deleteCategoryObject]" + locker.getUrl() + " B\u0142\u0105d podczas usuwania kategorii z bazy", exc);
        }
    }

    /**
     * Deletes with sqlRphTowar first, then sqlCategory. It reports the category id and the
     * sqlCategory result as IsDeleted.
     */
    static FieldAccessor deleteCategoryAndReport(DbConnection locker, Value2 categoryId, String sqlRphTowar, String sqlCategory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:categoryDelete] Niepoprawny locker");
        }
        boolean zrRemoped;
        try {
            deleteData(locker, sqlRphTowar);
            zrRemoped = deleteData(locker, sqlCategory);
        } catch (DetailedException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:categoryDelete]" + locker.getUrl() + " B\u0142\u0105d podczas usuwania kategorii", exc);
        }
        FieldStruct result = new FieldStruct();
        // The caller's categoryId is not stored directly. A copy goes into the result instead.
        result.setIdentifier("CategoryId", categoryId.copy());
        result.setBoolean("IsDeleted", new Boolean(zrRemoped));
        return result;
    }

    /**
     * Saves a product and its dependent rows in a fixed order, each step using the id produced by
     * the main save. Each of these steps clears the lists it uses: unitCodes, globalPackaging,
     * nicknames and nicknamesParams are emptied by the time this returns or throws, and checkCodes
     * and checkNicknames once their checks run.
     */
    static FieldAccessor writeProductRecord(DbConnection connection, FieldAccessor data, String action, ArrayList unitCodes,
            String packagingDeleteSql, String packagingInsertSql, ArrayList globalPackaging,
            String unitDeleteSql, String unitInsertSql, ArrayList nicknames,
            String nicknameInsertSql, ArrayList nicknamesParams,
            String codeQuery, String dodCodeQuery, ArrayList checkCodes, ArrayList checkNicknames,
            boolean newProduct, String objectType, UdrIdFactory udrIdFactory, boolean myPlace, boolean checkDuplicates)
            throws DetailedException, DeviceException4 {

        // Even on a null connection the caller lists are emptied before throwing, so they are
        // never left holding data.
        if (connection == null) {
            nicknames.clear();
            unitCodes.clear();
            globalPackaging.clear();
            nicknamesParams.clear();
            throw new DetailedException("[TPcmDbLib:productSaveObject] Niepoprawny locker");
        }

        int index = 0;
        FieldAccessor affectedData;
        Value2 udrId;
        // Stays 0 when ProductId is null. The duplicate queries then exclude only TowId 0.
        Integer productId = 0;
        ArrayList sqlArguments = new ArrayList();
        ResultSet rs;
        // Stock rows are created for a product flagged as new, or for one that arrives without a
        // ProductId.
        boolean updateStock = newProduct;

        try {
            udrId = data.getValue("ProductId");
            if (udrId.isNull()) {
                updateStock = true;
            } else {
                productId = new Integer(udrIdFactory.getIntValue(udrId));
            }
        } catch (DataException ex) {
            throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystąpił błąd podczas odczytu Id Towaru", ex);
        }

        if (!myPlace) {
            // The duplicate checks run only when myPlace is false and checkDuplicates is true. A
            // hit clears the caller lists and throws before anything is written.
            if (checkDuplicates) try {
                // Each code must be absent from both codeQuery and dodCodeQuery. Both are bound
                // with the code and the current product id, in that order.
                for (index = 0; index < checkCodes.size(); index++) {
                    String checkCode = (String) checkCodes.get(index);

                    PreparedStatement checkStatement = connection.prepareStatement(codeQuery);
                    checkStatement.setString(1, checkCode);
                    checkStatement.setInt(2, productId.intValue());
                    rs = checkStatement.executeQuery();
                    if (rs.next()) {
                        checkStatement.close();
                        checkStatement = null;
                        nicknames.clear();
                        unitCodes.clear();
                        globalPackaging.clear();
                        nicknamesParams.clear();
                        checkCodes.clear();
                        throw new DetailedException(connection.getUrl() + "Kod: " + checkCode + " jest już w bazie");
                    } else {
                        checkStatement.close();
                        checkStatement = null;
                    }

                    checkStatement = connection.prepareStatement(dodCodeQuery);
                    checkStatement.setString(1, checkCode);
                    checkStatement.setInt(2, productId.intValue());
                    rs = checkStatement.executeQuery();
                    if (rs.next()) {
                        checkStatement.close();
                        checkStatement = null;
                        nicknames.clear();
                        unitCodes.clear();
                        globalPackaging.clear();
                        nicknamesParams.clear();
                        checkCodes.clear();
                        throw new DetailedException(connection.getUrl() + "Kod: " + checkCode + " jest już w bazie");
                    } else {
                        checkStatement.close();
                        checkStatement = null;
                    }

                }
                checkCodes.clear();
                for (index = 0; index < checkNicknames.size(); index++) {
                    String checkCode = (String) checkNicknames.get(index);

                    // Empty nicknames are not checked.
                    if (checkCode.length() != 0) {

                        // Only active products (Aktywny<>0) other than this one count as
                        // duplicates.
                        PreparedStatement checkStatement = connection.prepareStatement("Select KodDod.skrot From KodDod,Towar Where Towar.TowId=KodDod.TowId AND Towar.Aktywny<>0 AND KodDod.skrot=? AND Towar.TowId<>?");
                        checkStatement.setString(1, checkCode);
                        checkStatement.setInt(2, productId.intValue());
                        rs = checkStatement.executeQuery();
                        if (rs.next()) {
                            checkStatement.close();
                            checkStatement = null;
                            nicknames.clear();
                            unitCodes.clear();
                            globalPackaging.clear();
                            nicknamesParams.clear();
                            checkNicknames.clear();
                            throw new DetailedException("Nazwa: " + checkCode + " jest już w bazie");
                        } else {
                            checkStatement.close();
                            checkStatement = null;
                        }
                    }
                }
                checkNicknames.clear();
            } catch (SQLException ex) {
                nicknames.clear();
                unitCodes.clear();
                globalPackaging.clear();
                nicknamesParams.clear();
                throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu danych do bazy", ex);
            } catch (DbConnectionException ex) {
                nicknames.clear();
                unitCodes.clear();
                globalPackaging.clear();
                nicknamesParams.clear();
                throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu danych do bazy", ex);
            }
        }

        // The id is read back from the saved data rather than from the input, because a product
        // without a ProductId only gets one here. Everything below keys on toTowId.
        affectedData = DbOps.saveUdrObject(connection, data, action, unitCodes, "ProductId", DbObjectType2.PRODUCT, objectType, udrIdFactory);

        Value2 newUdrId;
        Integer toTowId = new Integer(0);
        try {
            newUdrId = affectedData.getValue("ProductId");
            toTowId = new Integer(udrIdFactory.getIntValue(newUdrId));
        } catch (DataException ex) {
            throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas odczytu Id Towaru", ex);
        }

        try {
            // An empty delete statement means existing packaging rows are kept and the new ones
            // are only added.
            if (packagingDeleteSql.length() > 0) {
                deleteData(connection, packagingDeleteSql);
            }
            for (int i = 0; i < globalPackaging.size(); i++) {
                SqlParam sqlParam = (SqlParam) globalPackaging.get(i);
                // The packaging insert takes the product id, then the packaging value parsed from
                // its string, then that entry's own index.
                sqlArguments.add(new SqlParam(FieldType.NUMBER, new BigDecimal(toTowId.intValue()), 1));
                sqlArguments.add(new SqlParam(FieldType.NUMBER, new BigDecimal((String) sqlParam.getValue()), 2));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, new Integer(sqlParam.getIndex()), 3));

                DbOps.saveData(connection, packagingInsertSql, sqlArguments);

                sqlArguments.clear();
            }
            globalPackaging.clear();

            if (unitDeleteSql.length() > 0) {
                deleteData(connection, unitDeleteSql);
            }
            for (int i = 0; i < nicknames.size(); i++) {
                SqlParam sqlParam = (SqlParam) nicknames.get(i);

                // The unit insert places the product id at position 6. The other positions come
                // from the entry's value, index and extra fields.
                sqlArguments.add(new SqlParam(FieldType.STRING, sqlParam.getValue(), 1));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, new Integer(sqlParam.getIndex()), 2));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, (Integer) sqlParam.getExtra1(), 3));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, (Integer) sqlParam.getExtra3(), 4));
                sqlArguments.add(new SqlParam(FieldType.STRING, (String) sqlParam.getExtra4(), 5));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, toTowId, 6));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, (Integer) sqlParam.getExtra2(), 7));

                DbOps.saveData(connection, unitInsertSql, sqlArguments);

                sqlArguments.clear();
            }
            nicknames.clear();
            // Default order number, kept only if the Max query returns no row.
            index = 1;
        } catch (DetailedException ex) {
            nicknamesParams.clear();
            nicknames.clear();
            unitCodes.clear();
            globalPackaging.clear();
            throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu danych do bazy", ex);
        }

        try {
            String numberQuery = "Select Max(Kolejnosc) From KodDod Where TowId=" + toTowId.toString();
            for (int i = 0; i < nicknamesParams.size(); i++) {
                SqlParam sqlParam = (SqlParam) nicknamesParams.get(i);

                PreparedStatement numberStatement = connection.prepareStatement(numberQuery);
                ResultSet number = numberStatement.executeQuery();
                if (number.next()) {
                    // Re-read on every pass so each nickname gets the next free order number,
                    // counting rows inserted in earlier passes. For example, with a current
                    // maximum of 3, two nicknames get 4 and 5. With no rows, Max returns NULL,
                    // getInt reads it as 0, and the first order number is 1.
                    index = number.getInt(1) + 1;
                }
                number = null;
                numberStatement.close();
                numberStatement = null;
                sqlArguments.add(new SqlParam(FieldType.NUMBER, new BigDecimal(toTowId.intValue()), 1));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, new Integer(index), 2));
                Integer towId = (Integer) sqlParam.getExtra2();

                // Names longer than 30 characters are cut and suffixed with their order number
                String sName = (String)sqlParam.getValue();
                StringBuffer sName2 = new StringBuffer(sName);
                if (sName2.length() > 30) {
                    // For example, a 35-character name with order number 4 becomes its first 30
                    // characters plus " 4", 32 characters in all.
                    sName = sName2.delete(30, sName2.length()).toString() + " " + index;
                }

                // Position 3 gets the possibly shortened name. Position 6 is always 0.
                sqlArguments.add(new SqlParam(FieldType.STRING, sName, 3));
                sqlArguments.add(new SqlParam(FieldType.STRING, sqlParam.getExtra1(), 4));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, towId, 5));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, new Integer(0), 6));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, new Integer(sqlParam.getIndex()), 7));

                DbOps.saveData(connection, nicknameInsertSql, sqlArguments);

                sqlArguments.clear();
            }
            nicknamesParams.clear();

        } catch (SQLException ex) {

            nicknames.clear();
            unitCodes.clear();
            globalPackaging.clear();
            nicknamesParams.clear();

            throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu danych do bazy", ex);
        } catch (DbConnectionException ex) {

            nicknames.clear();
            unitCodes.clear();
            globalPackaging.clear();
            nicknamesParams.clear();

            throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu danych do bazy", ex);
        }

        try {
            Value2 opakId;
            opakId = data.getValue("PackageId");
            // When the PackageInTandem field is absent, the link is stored as tandem.
            boolean packageInTandem = true;
            if (data.hasField("PackageInTandem")) {
                Boolean pitBit = data.getBoolean("PackageInTandem");
                if (pitBit.booleanValue() == true) {
                    packageInTandem = true;
                } else {
                    packageInTandem = false;
                }
            }

            PreparedStatement st;

            // Link to a package: an existing row is deleted when no package is given, or updated
            // otherwise. A missing row is inserted, with IleWOpak 1, only when a package is given.
            st = connection.prepareStatement("Select TowId from Powiazanie Where TowId=?");
            st.setBigDecimal(1, new BigDecimal(toTowId.intValue()));
            rs = st.executeQuery();
            if (rs.next()) {
                if (opakId == null | opakId.isNull()) {
                    st.close();
                    st = null;
                    st = connection.prepareStatement("Delete From Powiazanie Where TowId=?");
                    st.setBigDecimal(1, new BigDecimal(toTowId.intValue()));
                } else {
                    st.close();
                    st = null;
                    st = connection.prepareStatement("Update Powiazanie set OpakId=?,Tandem=? Where TowId=?");
                    st.setBigDecimal(3, new BigDecimal(toTowId.intValue()));
                    st.setInt(2, packageInTandem == true ? 1 : 0);
                    // Parameters are bound by position, so their order here does not matter.
                    st.setBigDecimal(1, new BigDecimal(new Integer(udrIdFactory.getIntValue(opakId)).intValue()));
                }
                st.executeUpdate();
                st.close();
                st = null;
            } else {
                if (opakId != null && !opakId.isNull()) {
                    st.close();
                    st = null;
                    st = connection.prepareStatement("Insert Into Powiazanie(TowId,OpakId,IleWOpak,Tandem) Values(?,?,?,?)");
                    st.setBigDecimal(1, new BigDecimal(toTowId.intValue()));
                    st.setBigDecimal(2, new BigDecimal(new Integer(udrIdFactory.getIntValue(opakId)).intValue()));
                    st.setInt(3, 1);
                    st.setInt(4, packageInTandem == true ? 1 : 0);
                    st.executeUpdate();
                    st.close();
                    st = null;
                } else {
                    st.close();
                    st = null;
                }
            }
        } catch (SQLException ex) {
            unitCodes.clear();
            nicknamesParams.clear();
            nicknames.clear();
            globalPackaging.clear();
            throw new DeviceException4("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu opakowania dla towaru [" + newUdrId.toString() + "]", ex);
        } catch (DataException ex) {
            unitCodes.clear();
            nicknamesParams.clear();
            nicknames.clear();
            globalPackaging.clear();
            throw new DeviceException4("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu opakowania dla towaru [" + toTowId.toString() + "]", ex);
        } catch (DbConnectionException ex) {
            unitCodes.clear();
            nicknamesParams.clear();
            nicknames.clear();
            globalPackaging.clear();
            throw new DeviceException4("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu opakowania dla towaru [" + toTowId.toString() + "]", ex);
        } finally {
            unitCodes.clear();
            nicknamesParams.clear();
            nicknames.clear();
            globalPackaging.clear();
        }

        // When myPlace is false and stock is due, one IsTw row is added per warehouse listed in
        // Magazyn, with stock, lock, price, minimum and maximum all 0. An empty Magazyn adds
        // nothing.
        if (!myPlace && updateStock) {
            try {

                PreparedStatement st = connection.prepareStatement("Select MagId From Magazyn");
                rs = st.executeQuery();
                ArrayList magList = new ArrayList();
                while (rs.next()) {
                    magList.add(new Integer(rs.getInt(1)));
                }
                st.close();
                st = null;

                // Prepared once. Only the warehouse id at position 2 is rebound for each row.
                st = connection.prepareStatement("Insert Into IsTw(TowID,MagId,StanMag,BlokadaMag,CenaMag,StanMin,StanMax) Values (?,?,?,?,?,?,?)");
                st.setBigDecimal(1, new BigDecimal(toTowId.intValue()));
                st.setInt(3, 0);
                st.setInt(4, 0);
                st.setInt(5, 0);
                st.setInt(6, 0);
                st.setInt(7, 0);

                for (int i = 0; i < magList.size(); i++) {
                    Integer magId = (Integer) magList.get(i);
                    st.setInt(2, magId.intValue());
                    st.executeUpdate();
                }
                st.close();
                st = null;
                magList.clear();

            } catch (Exception ex) {
                throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu stanu magazynu dla towaru [" + newUdrId.toString() + "]", ex);
            }
        }
        return affectedData;
    }

    /**
     * Runs the statement as-is, with no parameters. It returns true or throws. The statement is
     * closed in every case, and an error while closing is ignored.
     */
    private static boolean deleteData(DbConnection connection, String query) throws DetailedException {

        PreparedStatement st = null;

        try {

            st = connection.prepareStatement(query);
            st.executeUpdate();

        } catch (SQLException ex) {
            throw new DetailedException("[TPcmDbLib:delete]" + connection.getUrl() + " Błąd podczas usuwania danych z bazy", ex);
        } catch (DbConnectionException ex) {
            throw new DetailedException("[TPcmDbLib:delete]" + connection.getUrl() + " Błąd podczas usuwania danych z bazy", ex);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException sex) {
            }
        }
        return true;
    }

    /**
     * With no parameters the query runs as a plain Statement; otherwise it is prepared and bound.
     * sqlParams is emptied on success and on either caught failure, so callers can reuse the list.
     */
    private static boolean saveData(DbConnection connection, String query, ArrayList sqlParams) throws DetailedException {

        int i = 0;
        try {
            if (sqlParams.size() == 0) {
                Statement st = connection.createStatement();
                st.executeUpdate(query);
                st.close();
                st = null;
            } else {
                PreparedStatement st = connection.prepareStatement(query);
                bindParameters(sqlParams, st);
                st.executeUpdate();
                st.close();
                st = null;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Parameter data is captured for the message before the list is cleared.
            String data = describeLineItems(sqlParams);
            sqlParams.clear();

            String comment = "Zapytanie:" + query + " Dane:" + data + " LoopNo: " + i;
            System.out.println(comment);
            throw new DetailedException("[TPcmDbLib:save]" + connection.getUrl() + " Błąd zapisu do bazy danych, polecenie SQL: " + comment, ex);
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
            String data = describeLineItems(sqlParams);
            sqlParams.clear();

            String comment = "Zapytanie:" + query + " Dane:" + data + " LoopNo: " + i;
            System.out.println(comment);
            throw new DetailedException("[TPcmDbLib:save]" + connection.getUrl() + " Błąd braku zasobów podczas zapisu do bazy danych, polecenie SQL: " + comment, ex);
        }
        sqlParams.clear();
        return true;
    }


    /**
     * Each value is bound at its own index, so the list order is free. A type without a case here
     * binds nothing.
     */
    private static void bindParameters(ArrayList sqlParams, PreparedStatement st) throws SQLException {
        SqlParam sqlParam = null;
        for (int i = 0; i < sqlParams.size(); i++) {
            sqlParam = (SqlParam) sqlParams.get(i);
            switch (sqlParam.getType()) {
                case STRING:
                    st.setString(sqlParam.getIndex(), (String) sqlParam.getValue());
                    break;
                case INTEGER:
                    st.setInt(sqlParam.getIndex(), ((Integer) sqlParam.getValue()).intValue());
                    break;
                case NUMBER:
                    // Integral values are bound as int, others as BigDecimal
                    INumber number = (INumber) sqlParam.getValue();
                    // Rounded with round(4) first, so a value that becomes whole after rounding is
                    // bound as int rather than BigDecimal.
                    number = number.round(4);
                    if (number.isIntegral()) {
                        st.setInt(sqlParam.getIndex(), number.asInt());
                    } else {
                        st.setBigDecimal(sqlParam.getIndex(), number.asBigDecimal());
                    }
                    break;
                case DATE_TIME:
                    st.setTimestamp(sqlParam.getIndex(), (Timestamp) sqlParam.getValue());
                    break;
            }
        }
    }

  /**
   * Saves one document in this order: header, items, VAT rate amounts, discount and tax point
   * rows, cash register, payments, texts, optional and currency rows, then the recomputed totals
   * in Dok. The caller's parameter lists are consumed. DocId is appended to each list and each is
   * emptied as it is written. Several lists are also emptied in the error paths and in the finally
   * block, so the caller must not reuse them after the call.
   */
  static FieldAccessor saveDocumentWithItems( DbConnection c,
                                              Boolean forceItemUpdate,
                                              Boolean calculateNetValuesOfTotal,
                                              Boolean calculateAfterDiscount,
                                              final FieldAccessor result_accessor,
                                              String documentHeaderSqlTemplate,
                                              final ArrayList documentHeaderParams,
                                              String documentItemSqlTemplate,
                                              final String selectVatRateDetailsSQL,
                                              final ArrayList vatRateDetails,
                                              String vatRateAmountSqlTemplate,
                                              final ArrayList vatRateAmounts,
                                              String discountDetailsSqlTemplate,
                                              final ArrayList discountDetailsParams,
                                              String vatTaxPointSqlTemplate,
                                              final ArrayList vatTaxPointParams,
                                              String paymentSqlTemplate,
                                              final ArrayList paymentParams,
                                              String documentTextSqlTemplate,
                                              final ArrayList textParams,
                                              String documentWalutaSqlTemplate,
                                              final ArrayList walutaParams,
                                              String optionalSqlTemplate,
                                              final ArrayList optionalParams,
                                              final String idKasy,
                                              final String comment,
                                              boolean parse,
                                              final String documentMark,
                                              final UdrIdFactory udrIdFactory,
                                              final boolean djustSequenceNo )
      throws DetailedException
  {
    int count = 0;

    VatRateCalculator vatCalc = VatRateFactory.createRoundingCalculator();

    INumber dwartMag_accumulation_total = TNumbersFactory.ZERO;   // suma NettoMag pozycji
    double dnettoMag = 0;
    double dvatMag = 0;
    double dnettoDet = 0;
    double dvatDet = 0;

    double rabat = 0;                                               // procent rabatu dokumentu


    PreparedStatement stmt = null;
    ResultSet rs = null;

    if( c == null )
      throw new DetailedException( "[TPcmDbLib:documentSaveObject] Niepoprawny locker" );

    // Pobranie Id dokumentu z nagłówka by na tej podstawie sprawdzić czy istnieje juz paragon o podanym Id
    Value2 docIdValue;
    try
    {
       docIdValue = result_accessor.getValue( "DocId" );
    }
    catch( DataException ex )
    {
      c.close();
      throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd przy zapisie paragonu. Nie można odczytać Id dokumentu", ex );
    }
    String sql = "";
    // A null DocId means a new document. In that case no rows are deleted and the per-day sequence
    // number is computed instead.
    if( !docIdValue.isNull() )
    {
      Integer docID;
      try
      {
        docID = new Integer( udrIdFactory.getIntValue( docIdValue ) );
      }
      catch( DataException ex )
      {
        throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd przy zapisie paragonu. Nie można odczytać Id dokumentu", ex );
      }
      try
      {
        // Jeśli istnieje paragon o podanym Id należy usunąć do niego zapisane pozycje aby nadpisać dane
        sql = "Delete from PozDok Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();

        sql = "Delete from Partia Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();

        sql = "Delete from RozbicieDok Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();

        sql = "Delete from DokKasa Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();


        sql = "Delete from DokKontr Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();

        sql = "Delete from TekstDok Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();

        sql = "Delete from DokWaluta Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();

      }
      catch( SQLException t )
      {
        c.close();

        throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
      }

      catch( DbConnectionException t )
      {
        c.close();
        throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
      }
      finally
      {
        try
        {
          if( stmt != null ) stmt.close(); stmt = null;
        }
        catch( SQLException se )
        {
        }
      }

    }
    else
    {
      try
      {
        // Wyliczenie kolejnego numeru dokumentu w danym dniu
        sql = "Select Max(KolejnyWDniu) From Dok Where Data=?";
        stmt = c.prepareStatement( sql );

        // Data dokumentu z parametru nagłówka o indeksie 3 (kolumna Data)
        for( int i = 0; i < documentHeaderParams.size(); i++ )
        {
          if( ((SqlParam)documentHeaderParams.get(i)).getIndex() == 3 )
          {
            stmt.setTimestamp( 1, (Timestamp)((SqlParam)documentHeaderParams.get(i)).getValue() );
            break;
          }
        }

        rs = stmt.executeQuery();
        // Max over no rows is SQL NULL, which getInt reads as 0. The first document of a day
        // therefore gets KolejnyWDniu 1.
        Integer integer = 0;
        if( rs.next() )
          integer = rs.getInt( 1 );

        integer++;  // Inkrementacja licznika

        // The counter is appended to the header parameters so that saveDocumentHeader writes it
        // with the new document.
        documentHeaderParams.add( new SqlParam( FieldType.INTEGER, integer, 4 ) );
      }
      catch( Exception e )
      {
        c.close();
        sql = "Zapytanie:" + sql;
        System.out.println( sql );
        documentHeaderParams.clear();
        vatRateDetails.clear();
        vatRateAmounts.clear();

        throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, e );
      }
      finally
      {
        try
        {
          if( stmt != null ) stmt.close(); stmt = null;
        }
        catch( SQLException se )
        {
        }
      }
    }


    FieldAccessor refrence_Id = saveUdrObject( c, result_accessor, documentHeaderSqlTemplate, documentHeaderParams, "DocId", DbObjectType2.DOCUMENT, documentMark, udrIdFactory );

    // DocId is read back from the saved header, so a new document uses the id assigned there.
    Integer docID = 0;
    try
    {
      docID = new Integer( udrIdFactory.getIntValue( refrence_Id.getValue( "DocId" ) ) );
    }
    catch( DataException ex )
    {
      c.close();
      throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd przy zapisie paragonu. Nie można odczytać Id dokumentu", ex );
    }

    documentHeaderParams.clear();
    Boolean rssup = false;
    Boolean currCont = false;         // Czy dla pozycji liczyć po rabacie

    if( forceItemUpdate ) rssup = true;

    for( int i = 0; i < vatRateDetails.size(); i++ )
    {
      ArrayList param = ((ChangeTracker)vatRateDetails.get(i)).pendingAdds;

      // An item is calculated after discount when the document asks for it. It is also calculated
      // that way when the document does not but the item sets forceAfterDiscount.
      if( !calculateAfterDiscount && ((ChangeTracker)vatRateDetails.get(i)).dirty )
        currCont = true;
      else
        currCont = calculateAfterDiscount;


      // DocId can only be appended to item parameters here, after the header is saved and its id
      // is known.
      param.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );
      AmountSource rec = calculateLineTotals( c, documentItemSqlTemplate, param, calculateNetValuesOfTotal, rssup, currCont, comment, parse, djustSequenceNo );


      dwartMag_accumulation_total = dwartMag_accumulation_total.add( rec.getAmount() );

      // Go by the getters, not the names: the same sums as in saveStornoDocument. dnettoMag
      // (getRate) is written to PodatekMag, dvatMag (getPriceNet) is the base for NettoDet.
      dnettoMag += rec.getRate();
      dvatMag += rec.getPriceNet();

      // The tax for PodatekDet is derived from each item's gross at that item's VAT rate.
      dnettoDet += rec.getCurrency().getTaxPart( TNumbersFactory.createNumber( rec.getPriceNet() ) ).asDouble();
      dvatDet += rec.getPriceGross();

      // The document discount percent is taken from the last item with a positive percent; it
      // stays 0 when no item has one.
      if( rec.getDiscount() > 0 )
        rabat = rec.getDiscount();

      try
      {
        // Gross is accumulated per VAT rate here and read back per rate when the rate amount rows
        // are written.
        vatCalc.addRate( rec.getCurrency(), TNumbersFactory.createNumber( rec.getPriceNet() ) );
      }
      catch( VatRateException ex1 )
      {
        throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd przy zapisie paragonu. Nie można obliczyć wartości w stawkach vat", ex1 );
      }

      param.clear();
    }


    // Extra per-item rows are written only after every item is saved, and only for items that have
    // any.
    for( int i = 0; i < vatRateDetails.size(); i++ )
    {
      final ArrayList docItemWithRabatSum = ((ChangeTracker)vatRateDetails.get(i)).pendingRemovals;
      if( docItemWithRabatSum.size() > 0 )
      {
        docItemWithRabatSum.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );

        saveData( c, selectVatRateDetailsSQL, docItemWithRabatSum );
        docItemWithRabatSum.clear();
      }
    }

    // Zaokrąglenie podatku detalicznego dokumentu
    dnettoDet = TNumbersFactory.createNumber( dnettoDet ).round( 2 ).asDouble();

    vatRateDetails.clear();
    documentHeaderParams.clear();
    VatRate5 currentiateForSearchWalutaCollection = null;
    for( int i = 0; i < vatRateAmounts.size(); i++ )
    {
      ArrayList param = (ArrayList)vatRateAmounts.get(i);
      currentiateForSearchWalutaCollection = null;
      for( int j = 0; j < param.size(); j++ )
        if( ((SqlParam)param.get(j)).getIndex() == 2 )
        {
          // As in saveStornoDocument: index 2 carries the VatRate5 in extra1.
          currentiateForSearchWalutaCollection = (VatRate5)((SqlParam)param.get(j)).getExtra1();
          break;
        }


      VatRateAmounts tabVat = null;

      // When the row has no type-2 rate, or the calculator has no entry for that rate, tax and
      // gross are written as zero.
      if( currentiateForSearchWalutaCollection != null )
      {
        try
        {
          tabVat = vatCalc.getEntryFor( currentiateForSearchWalutaCollection );
        }
        catch( VatRateException e )
        {
        }
      }
      param.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );

      // 5 NettoDet, 6 PodatekDet, in the order saveStornoDocument binds them into the same SQL
      param.add( new SqlParam( FieldType.NUMBER, tabVat != null ? tabVat.getTaxAmount() : TNumbersFactory.ZERO, 6 ) );

      param.add( new SqlParam( FieldType.NUMBER, tabVat != null ? tabVat.getGrossAmount() : TNumbersFactory.ZERO, 5 ) );

      saveData( c, vatRateAmountSqlTemplate, param );
      param.clear();
    }


    vatRateAmounts.clear();

    if( discountDetailsParams != null )
    {

      discountDetailsParams.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );   // DocId
      saveData( c, discountDetailsSqlTemplate, discountDetailsParams );
      discountDetailsParams.clear();

    }

    if( vatTaxPointParams != null )
    {
      vatTaxPointParams.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );   // DocId
      saveData( c, vatTaxPointSqlTemplate, vatTaxPointParams );
      vatTaxPointParams.clear();
    }


    sql = "Update Dok set NettoMag=?,PodatekMag=?,NettoDet=?,PodatekDet=?, RabatProc=? Where DokId=?";


    PreparedStatement tmpStmt = null;
    try
    {
      stmt = c.prepareStatement( sql );

      // 1 NettoMag
      stmt.setDouble( 1, TNumbersFactory.createNumber( dwartMag_accumulation_total ).round( 2 ).asDouble() );

      // 2 PodatekMag
      stmt.setDouble( 2, TNumbersFactory.createNumber( dnettoMag ).round( 2 ).asDouble() );

      // 3 NettoDet - brutto pomniejszone o podatek
      stmt.setDouble( 3, TNumbersFactory.createNumber( dvatMag - dnettoDet ).round( 2 ).asDouble() );
      // 4 PodatekDet
      stmt.setDouble( 4, TNumbersFactory.createNumber( dnettoDet ).round( 2 ).asDouble() );
      // 5 procent rabatu w dokumencie
      stmt.setDouble( 5, TNumbersFactory.createNumber( rabat ).round( 2 ).asDouble() );
      // 6 docId
      stmt.setInt( 6, docID );

      stmt.execute();
      stmt.close();

      // Zapis kasy dokumentu
      sql = "Insert Into DokKasa(DokId,KasaId) Values(?,?)";
      stmt = c.prepareStatement( sql );

      stmt.setBigDecimal( 1, new BigDecimal( docID.intValue() ) );
      // idKasy must be a numeric string. Otherwise BigDecimal throws NumberFormatException, which
      // the generic catch turns into a DetailedException.
      stmt.setBigDecimal( 2, new BigDecimal( idKasy ) );

      stmt.execute();
      stmt.close();

      sql = documentHeaderSqlTemplate;

      for( int i = 0; i < paymentParams.size(); i++ )
      {
        ArrayList param = (ArrayList)paymentParams.get( i );
        param.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );
        saveData( c, paymentSqlTemplate, param );
        param.clear();
      }


      for( int i = 0; i < textParams.size(); i++ )
      {
        Integer znaczenie = 0;

        // Kolejna wartość ZNACZENIE dla tekstów dokumentu
        stmt = c.prepareStatement( "Select MAX(ZNACZENIE)+1 FROM TEkstDOK Where DokId=?" );
        stmt.setInt( 1, docID );

        rs = stmt.executeQuery();
        if( rs.next() )
        {
          Object kw = rs.getObject( 1 );
          // MAX(ZNACZENIE)+1 is NULL while the document has no texts, which gives 1000; later
          // texts get 1001, 1002 and so on. Any value below 1000 is raised to 1000. The query runs
          // once per text, so each one sees the row inserted before it.
          znaczenie = kw == null ? 1000 : new Integer( ((Integer)kw).intValue() );
        }
        else
          znaczenie = 1000;

        if( znaczenie.intValue() < 1000 ) // minimalna wartość to 1000
          znaczenie = 1000;

        stmt.close();


        ArrayList param = (ArrayList)textParams.get( i );

        param.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );    // DocId
        param.add( new SqlParam( FieldType.INTEGER, znaczenie, 2 ) );               // Znaczenie
        saveData( c, documentTextSqlTemplate, param );
        param.clear();
      }


      if( optionalParams != null && optionalParams.size() > 0 )
      {

        optionalParams.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );   // DocId
        saveData( c, optionalSqlTemplate, optionalParams );
        optionalParams.clear();
      }


      // Zapisywanie elementu DokWaluta
      if( walutaParams.size() > 0 )
      {
        walutaParams.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );

        saveData( c, documentWalutaSqlTemplate, walutaParams );
        walutaParams.clear();

      }
    }

    catch( SQLException ex1 )
    {
      documentHeaderParams.clear();
      walutaParams.clear();
      if( optionalParams != null )
        optionalParams.clear();
      vatRateDetails.clear();
      vatRateAmounts.clear();


      c.close();
      sql = "Zapytanie:" + sql;
      System.out.println( sql );

      throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, ex1 );
    }
    catch( Exception ex1 )
    {
      documentHeaderParams.clear();
      walutaParams.clear();
      vatRateDetails.clear();
      vatRateAmounts.clear();

      c.close();
      sql = "Zapytanie:" + sql;

      System.out.println( sql );
      throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd zapisu do bazy danych " + sql, ex1 );
    }
    finally
    {
      try
      {
        if( stmt != null ) stmt.close(); stmt = null;
      }
      catch( SQLException se )
      {
      }

      // Clear at final
      documentHeaderParams.clear();
      vatRateDetails.clear();
      vatRateAmounts.clear();
      paymentParams.clear();
      textParams.clear();
    }
    return refrence_Id;

  }

  //--------------------------------------------------------------- Sprawdzenie dokumentu zależnego ----
  static Boolean hasDependentDocument( DbConnection c, Integer docId ) throws DetailedException
  {
    if( c == null )
      throw new DetailedException( "[TPcmDbLib:checkZaleznosc] Niepoprawny locker" );

    ResultSet rs;
    Boolean result = false;


    String sql = "Select DokId From Zaleznosc where PoprzedniDokId=? ";

    try
    {
      PreparedStatement stmt = c.prepareStatement( sql );

      stmt.setString( 1, docId.toString() );

      rs = stmt.executeQuery();

      result = rs.next() ? true : false;

      stmt.close();
    }
    catch( SQLException t )
    {
      throw new DetailedException( "[TPcmDbLib:checkZaleznosc]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
    }

    catch( DbConnectionException t )
    {
      throw new DetailedException( "[TPcmDbLib:checkZaleznosc]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
    }
    return result;
  }

  //---------------------------------------------------------------------- SET IDENTITY_INSERT ----
  // Włączenie/wyłączenie IDENTITY_INSERT dla tabel Asort,Jm,Kasa,KodWazony,Kontrahent,Sesja,Towar,Uzytkownik,Waluta,Parametr,Magazyn,HarmWpis
  static void enableIdentityInsert( DbConnection c, LockMode l, String mode, int modeMax ) throws DetailedException
  {
    if( c == null )
      throw new DetailedException( "[TPcmDbLib:insertWhitIdForPosgreSql] Niepoprawny locker" );

    String sql = "";

    try
    {
      Statement stmt;
      int tJ = 1;
      if( l == LockMode.ALL )
        tJ = modeMax;


      // For LockMode.ALL the loop visits modeMax constants starting after ordinal 0. ALL must
      // therefore stay first in LockMode, and modeMax must not exceed the number of constants
      // after it, or values()[r + 1] throws.
      for( int r = 0; r < tJ; r++ )
      {
        if( tJ > 1 )
          l = LockMode.values()[r + 1];

        switch( l )
        {
          case ASORTYMENT:
            sql = "SET IDENTITY_INSERT Asort " + mode;
            break;
          case JEDNOSTKA_MIARY:
            sql = "SET IDENTITY_INSERT Jm " + mode;
            break;
          case KASA:
            sql = "SET IDENTITY_INSERT Kasa " + mode;
            break;
          case KODWAZONY:
            sql = "SET IDENTITY_INSERT KodWazony " + mode;
            break;
          case KONTRAHENT:
            sql = "SET IDENTITY_INSERT  Kontrahent " + mode;
            break;
          case SESJA:
            sql = "SET IDENTITY_INSERT  Sesja " + mode;
            break;
          case TOWAR:
            sql = "SET IDENTITY_INSERT  Towar " + mode;
            break;
          case UZYTKOWNIK:
            sql = "SET IDENTITY_INSERT  Uzytkownik " + mode;
            break;
          case WALUTA:
            sql = "SET IDENTITY_INSERT Waluta " + mode;
            break;
          case KATEGORIA:
            sql = "SET IDENTITY_INSERT Parametr " + mode;
            break;
          case STOCK:
            sql = "SET IDENTITY_INSERT Magazyn " + mode;
            break;
          case HARMWPIS:
            sql = "SET IDENTITY_INSERT " + "HarmWpis" + " " + mode;
            break;
          default:
            break;
        }

        stmt = c.createStatement();

        stmt.executeUpdate( sql );
        stmt.close();
      }
    }

    catch( SQLException t )
    {
      throw new DetailedException( "[TPcmDbLib:insertWhitIdForMSDE]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
    }

    catch( DbConnectionException t )
    {
      throw new DetailedException( "[TPcmDbLib:insertWhitIdForMSDE]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
    }
  }
  // Dostosowanie sequencerow do najwyzszej wartosci
  static void resetIdentitySequence( DbConnection c, LockMode l, int modeMax ) throws DetailedException
  {
    if( c == null )
      throw new DetailedException( "[TPcmDbLib:clearInsertWhitIdForPosgreSql] Niepoprawny locker" );

    String sql = "";

    try
    {
      PreparedStatement stmt;
      int tJ = 1;
      if( l == LockMode.ALL )
        tJ = modeMax;


      for( int r = 0; r < tJ; r++ )
      {
        if( tJ > 1 )
          l = LockMode.values()[r + 1];

        switch( l )
        {
          case ALL:
          case ASORTYMENT:
            sql = "SELECT setval('asort_asid_seq', max(asid)) FROM Asort";
            break;
          case JEDNOSTKA_MIARY:
            sql = "SELECT setval('jm_jmid_seq', max(jmid)) FROM Jm";
            break;
          case KASA:
            sql = "SELECT setval('kasa_kasaid_seq', max(kasaid)) FROM Kasa";
            break;
          case KODWAZONY:
            sql = "SELECT setval('kodwazony_kwid_seq', max(kwid)) FROM KodWazony";
            break;
          case KONTRAHENT:
            sql = "SELECT setval('kontrahent_kontrid_seq', max(kontrid)) FROM Kontrahent";
            break;
          case SESJA:
            sql = "SELECT setval('sesja_sesjaid_seq', max(sesjaid)) FROM Sesja";
            break;
          case TOWAR:
            sql = "SELECT setval('towar_towid_seq', max(towid)) FROM Towar";
            break;
          case UZYTKOWNIK:
            sql = "SELECT setval('uzytkownik_uzid_seq', max(uzid)) FROM Uzytkownik";
            break;
          case WALUTA:
            sql = "SELECT setval('waluta_walid_seq', max(walid)) FROM Waluta";
            break;
          case KATEGORIA:
            sql = "SELECT setval('parametr_parid_seq', max(parid)) FROM Parametr";
            break;
          case STOCK:
            sql = "SELECT setval('magazyn_magid_seq', max(magid)) FROM Magazyn";
            break;
          default:
            break;
        }
        stmt = c.prepareStatement( sql );
        stmt.executeQuery();     // wynik setval nie jest potrzebny
        stmt.close();
      }
    }
    catch( SQLException t )
    {
      throw new DetailedException( "[TPcmDbLib:clearInsertWhitIdForPosgreSql]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
    }
    catch( DbConnectionException t )
    {
      throw new DetailedException( "[TPcmDbLib:clearInsertWhitIdForPosgreSql]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
    }
  }

  //----------------------------------------------------------------------- documentChangeStatusToClose ----
  static void changeStatusToClose( DbConnection c, Integer docId, int opcja3, String nrDok, int eksportFk, CalendarDate date ) throws DetailedException
  {
    if( c == null )
      throw new DetailedException( "[TPcmDbLib:documentChangeStatusToClose] Niepoprawny locker" );

    new DocumentState();

     String sqlText
       = "Update Dok set Opcja1=1,Opcja2=2,Opcja3=?,TypDok=54, Data=?,Param3=?,Zmiana=?, NrDok=?, EksportFk=? Where DokId=?";

    try
    {
      // Only the copy is changed, so the caller's date and the Zmiana timestamp keep their
      // original value. A failed setYmdChecked is only logged, and Data is then written from the
      // copy as it stands.
      CalendarDate date2  = DateFactory.copyOf( date );    // Kopia daty do zapisu w kolumnie Data
      try
      {
        date2.setYmdChecked( 0, 0, 0 );
      }
      catch( DateException ex1 )
      {
        PcmDbController.getLogger().log( Level.INFO, "[TPcmDocument:documentChangeStatusToClose]" + c.getUrl() + " Błąd ustawienia czasu", ex1 );
      }
      CalendarDate date1 = date;            // Data faktyczna

      // Zmiana receives the date exactly as passed in, while Data receives the adjusted copy.
      Timestamp dokData = new Timestamp( date1.toJavaDate().getTime() );
      // Param3 is built from calendar fields, not from a clock reading. Day of week 3, day of year
      // 45 and week 7 give 3*3600 + 45*60 + 7 = 13507.
      Integer sekunda = new Integer( date1.getDayOfWeek() * 3600 + date1.getDayOfYear() * 60 + date1.getWeekOfYear() );  // Czas jako liczba sekund

      PreparedStatement stmt = c.prepareStatement( sqlText );


      stmt.setInt( 1, opcja3 );                   // Opcja3
      stmt.setTimestamp( 2, new Timestamp( date2.toJavaDate().getTime() ) );              // Data
      stmt.setInt( 3, sekunda );            // Param3
      stmt.setTimestamp( 4, dokData );            // Zmiana
      stmt.setString( 5, nrDok );           // NrDok
      stmt.setInt( 6, eksportFk );            // EksportFk
      stmt.setInt( 7, docId );          // docId

      stmt.executeUpdate();
      stmt.close();
    }
    catch( SQLException t )
    {
      throw new DetailedException( "[TPcmDbLib:documentChangeStatusToClose]" + c.getUrl() + " Błąd podczas zamykania zmiany", t );
    }

    catch( DbConnectionException t )
    {
      throw new DetailedException( "[TPcmDbLib:documentChangeStatusToClose]" + c.getUrl() + " Błąd podczas zamykania zmiany", t );
    }
  }

	/**
	 * Reads one Dok row with its joined KasaId, Kasa.Nazwa, UzId, Uzytkownik.Nazwisko and DataDod,
	 * and throws MessageException when no row matches docId. The joined ids, names and DataDod are
	 * dereferenced directly, so the document must have a DokKasa row, a Kasa, a user and a
	 * DataDod.
	 */
	static DocumentState readDocumentStatus(DbConnection connection, Integer docId) throws DetailedException, MessageException {
		if (connection == null)
			throw new DetailedException("[TPcmDbLib:documentReadStatus] Niepoprawny locker");
		DocumentState ds = new DocumentState();
		// Column order here must match the positional reads below: Opcja1 to typeId, TypDok to
		// status, DokKasa.KasaId to parentId, Param4 to sequence, and so on.
		String sqlQuery = "Select Opcja1,Opcja2,Opcja3,TypDok,DokKasa.KasaId,Kasa.Nazwa,dok.UzId,Uzytkownik.Nazwisko,DataDod,Param4" + " From Dok " + "Left Outer Join DokKasa on DokKasa.DokId=Dok.DokID " + " Left Outer Join Kasa on DokKasa.KasaId=Kasa.KasaId" + " Left Outer Join Uzytkownik On Dok.UziD=Uzytkownik.UzId" + " Where Dok.DokId=?";
		PreparedStatement ps;
		try {
			ps = connection.prepareStatement(sqlQuery);
			ps.setInt(1, docId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				ds.typeId = rs.getInt(1);
				ds.actionId = rs.getInt(2);
				ds.flags = rs.getInt(3);
				ds.status = rs.getInt(4);
				ds.parentId = rs.getBigDecimal(5).intValue();
				ds.code = rs.getString(6).trim();
				ds.categoryId = rs.getBigDecimal(7).intValue();
				ds.description = rs.getString(8).trim();
				ds.value = DateFactory.fromMillis(rs.getTimestamp(9).getTime());
				ds.sequence = rs.getInt(10);
			} else {
				ps.close();
				throw new MessageException("[TPcmDbLib:documentReadStatus]" + connection.getUrl() + " Brak dokumentu do sprawdzania statusu");
			}
			ps.close();
		} catch (SQLException ex) {
			throw new DetailedException("[TPcmDbLib:documentReadStatus]" + connection.getUrl() + " Błąd podczas sprawdzania statusu", ex);
		} catch (DbConnectionException ex) {
			throw new DetailedException("[TPcmDbLib:documentReadStatus]" + connection.getUrl() + " Błąd podczas sprawdzania statusu", ex);
		}
		return ds;
	}

	/**
	 * sqlString must have exactly one parameter, bound to docId. Only the first row is read, and
	 * an empty list comes back when there is none.
	 */
	static ArrayList readDocumentLikeList(DbConnection connection, String sqlString, Integer docId) throws DetailedException {
		if (connection == null)
			throw new DetailedException("[TPcmDbLib:documentReadLikeList] Niepoprawny locker");
		ArrayList likeData = new ArrayList();
		PreparedStatement ps;
		try {
			if (false) {
				throw (DataException) null;
			}
			ps = connection.prepareStatement(sqlString);
			ps.setInt(1, docId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				likeData = readResultRow(rs);
			}
			ps.close();
		} catch (SQLException ex) {
			throw new DetailedException("[TPcmDbLib:documentReadLikeList]" + connection.getUrl() + " Błąd odczytu dokumentu");
		} catch (DataException ex) {
			throw new DetailedException("[TPcmDbLib:documentReadLikeList]" + connection.getUrl() + " Błąd przetwarzania dokumentu");
		} catch (DbConnectionException ex) {
			throw new DetailedException("[TPcmDbLib:documentReadLikeList]" + connection.getUrl() + " Błąd przetwarzania dokumentu");
		}
		return likeData;
	}

	/**
	 * Like readDocumentLikeList, but every row is read and added as its own inner list.
	 */
	static ArrayList readDocumentWalutaLikeList(DbConnection connection, String sqlString, Integer docId) throws DetailedException {
		if (connection == null)
			throw new DetailedException("[TPcmDbLib:documentWalutaReadLikeList] Niepoprawny locker");
		ArrayList likeData = new ArrayList();
		PreparedStatement ps;
		try {
			if (false) {
				throw (DataException) null;
			}
			ps = connection.prepareStatement(sqlString);
			ps.setInt(1, docId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				likeData.add(readResultRow(rs));
			}
			ps.close();
		} catch (SQLException ex) {
			throw new DetailedException("[TPcmDbLib:documentWalutaReadLikeList]" + connection.getUrl() + " Błąd odczytu dokumentu");
		} catch (DataException ex) {
			throw new DetailedException("[TPcmDbLib:documentWalutaReadLikeList]" + connection.getUrl() + " Błąd przetwarzania dokumentu");
		} catch (DbConnectionException ex) {
			throw new DetailedException("[TPcmDbLib:documentWalutaReadLikeList]" + connection.getUrl() + " Błąd przetwarzania dokumentu");
		}
		return likeData;
	}

	/**
	 * Each SqlParam carries its 1-based column number. Booleans are stored as INTEGER 1 or 0, and
	 * columns of other types are skipped, so a list position can differ from the column number;
	 * look values up by getIndex.
	 */
	private static ArrayList readResultRow(ResultSet rs) throws SQLException, DetailedException, DataException {
		SqlParam sqlParam = null;
		ArrayList likeData = new ArrayList();
		for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
			switch (DataUtils.typeFromSqlType(rs.getMetaData().getColumnType(i + 1))) {
			case INTEGER:
				sqlParam = new SqlParam(FieldType.INTEGER, rs.getInt(i + 1), i + 1);
				break;
			case BOOLEAN:
				sqlParam = new SqlParam(FieldType.INTEGER, rs.getBoolean(i + 1) ? 1 : 0, i + 1);
				break;
			case BIGDECIMAL:
				sqlParam = new SqlParam(FieldType.NUMBER, rs.getBigDecimal(i + 1), i + 1);
				break;
			case STRING:
				sqlParam = new SqlParam(FieldType.STRING, rs.getString(i + 1), i + 1);
				break;
			case DATE:
				sqlParam = new SqlParam(FieldType.DATE_TIME, rs.getTimestamp(i + 1), i + 1);
				break;
			default:
				continue;
			}
			likeData.add(sqlParam);
		}
		return likeData;
	}

	/**
	 * In the isLike case the new document is linked through PowiazanieUz with RodzajPow 1,
	 * replacing any earlier link for docId. Otherwise Zaleznosc records docId as the predecessor
	 * of the new document. headValues is cleared on every outcome, including failure.
	 */
	static Integer insertDocument(DbConnection connection, Integer docId, String sqlHead, ArrayList headValues, boolean isLike, String sqlBody, ArrayList bodyValues, String deviceId, String sqlCommand) throws DetailedException {
		if (connection == null)
			throw new DetailedException("[TPcmDbLib:documentInsert] Niepoprawny locker");
		Integer newDocId = 0;
		try {
			newDocId = insertDocumentRecord(connection, sqlHead, headValues, sqlBody, bodyValues, deviceId, sqlCommand);
			// w przypadku pracy wedrujacej trzeba jeszcze utworzyc zaleznosci
			if (isLike) {
				// Deleting first keeps at most one RodzajPow 1 link per docId.
				PreparedStatement ps = connection.prepareStatement("Delete From PowiazanieUz Where UzId=? And RodzajPow=?");
				ps.setBigDecimal(1, new BigDecimal(docId.toString()));
				ps.setInt(2, new Integer(1));
				ps.execute();
				ps.close();
				ps = connection.prepareStatement("Insert Into PowiazanieUz(UZID,RodzajPow,ID) Values(?,?,?)");
				ps.setBigDecimal(1, new BigDecimal(docId.toString()));
				ps.setInt(2, new Integer(1));
				ps.setBigDecimal(3, new BigDecimal(newDocId));
				ps.execute();
				ps.close();
			} else {
				PreparedStatement ps = connection.prepareStatement("Insert InTo Zaleznosc(DokId,PoprzedniDokId) Values(?,?)");
				ps.setBigDecimal(1, new BigDecimal(newDocId));
				ps.setBigDecimal(2, new BigDecimal(docId.toString()));
				ps.execute();
				ps.close();
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new DetailedException("[TPcmDbLib:documentInsert]" + connection.getUrl() + "Błąd podczas zapisywania dokumentu 'wędrującego'", ex);
		} catch (DbConnectionException ex) {
			ex.printStackTrace();
			throw new DetailedException("[TPcmDbLib:documentInsert]" + connection.getUrl() + "Błąd podczas zapisywania dokumentu 'wędrującego'", ex);
		} finally {
			headValues.clear();
		}
		return newDocId;
	}

	/**
	 * Saves only a header, with no lines, and always replaces the PowiazanieUz link for docId with
	 * the new document.
	 */
	static Integer insertMovedDocument(DbConnection connection, Integer docId, String sqlHead, ArrayList headValues, String deviceId, String sqlCommand) throws DetailedException {
		if (connection == null)
			throw new DetailedException("[TPcmDbLib:documentWedrujacy] Niepoprawny locker");
		Integer newDocId = 0;
		try {
			newDocId = insertDocumentRecord(connection, sqlHead, headValues, "", new ArrayList(), deviceId, sqlCommand);
			// utworzenie powiązania z nowym dokumentem
			PreparedStatement ps = connection.prepareStatement("Delete From PowiazanieUz Where UzId=? And RodzajPow=?");
			ps.setBigDecimal(1, new BigDecimal(docId.intValue()));
			ps.setInt(2, new Integer(1));
			ps.execute();
			ps.close();
			ps = connection.prepareStatement("Insert Into PowiazanieUz(UZID,RodzajPow,ID) Values(?,?,?)");
			ps.setBigDecimal(1, new BigDecimal(docId.intValue()));
			ps.setInt(2, new Integer(1));
			ps.setBigDecimal(3, new BigDecimal(newDocId));
			ps.execute();
			ps.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new DetailedException("[TPcmDbLib:documentWedrujacy]" + connection.getUrl() + "Błąd podczas zapisywania dokumentu 'wędrującego'", ex);
		} catch (DbConnectionException ex) {
			ex.printStackTrace();
			throw new DetailedException("[TPcmDbLib:documentWedrujacy]" + connection.getUrl() + "Błąd podczas zapisywania dokumentu 'wędrującego'", ex);
		} finally {
			headValues.clear();
		}
		return newDocId;
	}

	/**
	 * The head parameter with index 3 must hold a Timestamp, because it selects the day whose
	 * KolejnyWDniu maximum is read.
	 */
	private static Integer insertDocumentRecord(DbConnection connection, String sqlHead, ArrayList headValues, String sqlBody, ArrayList bodyValues, String deviceId, String sqlCommand) throws SQLException, DetailedException, DbConnectionException, DbConnectionException {
		Integer newDocId = 0;
		ArrayList docNrTagValues = new ArrayList();
		// wyliczenie numeru w dniu
		PreparedStatement ps = connection.prepareStatement("Select Max(KolejnyWDniu) From Dok Where Data=?");
		for (int i = 0; i < headValues.size(); i++) {
			if (((SqlParam) headValues.get(i)).getIndex() == 3) {
				ps.setTimestamp(1, (Timestamp) ((SqlParam) headValues.get(i)).getValue());
				break;
			}
		}
		ResultSet rs = ps.executeQuery();
		Integer nrKolejny;
		// Max over no rows yields NULL, which getInt turns into 0. The first document of a day
		// therefore gets 1, and if the day's maximum is 7 the next gets 8.
		if (rs.next())
			nrKolejny = rs.getInt(1);
		else
			nrKolejny = new Integer(0);
		nrKolejny++;
		rs.close();
		ps.close();
		// wstawienie nagłówka dokumentu
		docNrTagValues.add(new SqlParam(FieldType.INTEGER, nrKolejny, 4));
		saveData(connection, sqlHead, mergeLineItems(headValues, docNrTagValues));
		// odczyt wygenerowanego identyfikatora
		Statement stmt = connection.createStatement();
		// sqlCommand must return the new document id in column 1. If it returns no row, the id
		// stays 0 and is still used below.
		rs = stmt.executeQuery(sqlCommand);
		if (rs.next())
			newDocId = rs.getBigDecimal(1).intValue();
		stmt.close();
		// potwierdzenie powiązania dokumentu ze stanowiskiem
		ps = connection.prepareStatement("Insert Into DokKasa(DokId,KasaId) Values(?,?)");
		ps.setBigDecimal(1, new BigDecimal(newDocId.intValue()));
		// deviceId must be numeric text; otherwise the BigDecimal constructor throws
		// NumberFormatException, which is not wrapped.
		ps.setBigDecimal(2, new BigDecimal(deviceId));
		ps.execute();
		ps.close();
		// wstawienie pozycji dokumentu
		docNrTagValues.clear();
		String sqlString = sqlHead;
		for (int i = 0; i < bodyValues.size(); i++) {
			ArrayList lineValues = (ArrayList) bodyValues.get(i);
			ArrayList docIdValues = new ArrayList();
			// Every line gets the new document id as parameter 1.
			docIdValues.add(new SqlParam(FieldType.NUMBER, new BigDecimal(newDocId.intValue()), 1));
			saveData(connection, sqlBody, mergeLineItems(lineValues, docIdValues));
		}
		return newDocId;
	}

	/**
	 * When isNew is false and Zaleznosc already holds a document whose predecessor is the incoming
	 * DocId, that document is reused: its detail rows are deleted and its header is saved again.
	 * Otherwise a new daily number is assigned. Line totals then feed the Dok totals and the
	 * per-rate breakdown rows. DocumentTagValues, Towar and Roz are cleared on every outcome.
	 */
	static FieldAccessor saveStornoDocument(DbConnection connection, Boolean isNew, FieldAccessor AccDoc, String AStrSqlDokument, ArrayList DocumentTagValues, String AStrSqlPozTowar, ArrayList Towar, String AStrSqlRoz, ArrayList Roz, String AStrIdKasa, String AStrTypeDokument,
			boolean AbFixedPrices, String AStrSeria, UdrIdFactory AUdrIdFactory, boolean ARoundLines) throws DetailedException {
		// dodatkowe zmienne potrzebne do zapisu
		int i;
		// informacje o wartosciach sprzedazy w calym dokumencie
		AmountSource o;
		VatRateCalculator VVatRateCalculator = VatRateFactory.createRoundingCalculator();
		INumber SumaWartosciNetto = TNumbersFactory.ZERO;
		double SumaPlatnoscNetto = 0;
		double SumaPlatnoscVat = 0;
		double SumaInformacyjnaNetto = 0;
		double SumaInformacyjnaVat = 0;
		double SumaInformacyjnaRabat = 0;
		// zmienne pomocnicze
		PreparedStatement ps = null;
		Value2 vOldDokId = AUdrIdFactory.nullId();
		String strSql;
		if (connection == null)
			throw new DetailedException("[TPcmDbLib:documentSaveObject] Niepoprawny locker");
		Integer oldDokId = 0;
		try {
			if (false) {
				throw (DataException) null;
			}
			oldDokId = new Integer(AUdrIdFactory.getIntValue(AccDoc.getValue("DocId")));
		} catch (DataException ex) {
			throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd przy zapisie paragonu. Nie można odczytać Id dokumentu", ex);
		}
		// sprawdzanie czy uaktualniamy rachunek czy dodajemy nowy
		strSql = "";
		if (!isNew) {
			strSql = "Select DokId From Zaleznosc where PoprzedniDokId=? ";
			try {
				ps = connection.prepareStatement(strSql);
				ps.setString(1, oldDokId.toString());
				ResultSet rs = ps.executeQuery();
				if (rs.next())
					vOldDokId = AUdrIdFactory.intId(rs.getBigDecimal(1).intValue());
				else
					vOldDokId = AUdrIdFactory.nullId();
				ps.close();
			} catch (SQLException ex) {
				throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych." + strSql, ex);
			} catch (DbConnectionException ex) {
				throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych." + strSql, ex);
			}
		}
		// czy uaktualniamy rachunek ?
		if (!vOldDokId.isNull()) {
			// przy uaktualnieniu musimy wczesniej usunąć wszystko co nie jest nagłówkiem
			Integer OldDocId;
			try {
				if (false) {
					throw (DataException) null;
				}
				OldDocId = new Integer(AUdrIdFactory.getIntValue(vOldDokId));
				strSql = "";
			} catch (DataException ex) {
				throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd odczytu identyfikatora", ex);
			}
			try {
				// The Zaleznosc row of the reused id is removed here because a fresh one is
				// inserted at the end.
				strSql = "Delete from PozDok Where DokId=?";
				ps = connection.prepareStatement(strSql);
				ps.setString(1, OldDocId.toString());
				ps.executeUpdate();
				ps.close();
				strSql = "Delete from RozbicieDok Where DokId=?";
				ps = connection.prepareStatement(strSql);
				ps.setString(1, OldDocId.toString());
				ps.executeUpdate();
				ps.close();
				strSql = "Delete from DokKasa Where DokId=?";
				ps = connection.prepareStatement(strSql);
				ps.setString(1, OldDocId.toString());
				ps.executeUpdate();
				ps.close();
				strSql = "Delete from DokKontr Where DokId=?";
				ps = connection.prepareStatement(strSql);
				ps.setString(1, OldDocId.toString());
				ps.executeUpdate();
				ps.close();
				strSql = "Delete from TekstDok Where DokId=?";
				ps = connection.prepareStatement(strSql);
				ps.setString(1, OldDocId.toString());
				ps.executeUpdate();
				ps.close();
				strSql = "Delete from Zaleznosc Where DokId=?";
				ps = connection.prepareStatement(strSql);
				ps.setString(1, OldDocId.toString());
				ps.executeUpdate();
				// Parameter 54 carries the reused document id as text.
				DocumentTagValues.add(new SqlParam(FieldType.STRING, OldDocId.toString(), 54));
			} catch (SQLException ex) {
				throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych." + strSql, ex);
			} catch (DbConnectionException ex) {
				throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych." + strSql, ex);
			} finally {
				try {
					if (ps != null)
						ps.close();
				} catch (SQLException sex) {
				}
			}
		} else {
			// trzeba wyznaczyc kolejny numer rachunku w dniu
			try {
				strSql = "Select Max(KolejnyWDniu) From Dok Where Data=?";
				ps = connection.prepareStatement(strSql);
				for (i = 0; i < DocumentTagValues.size(); i++) {
					if (((SqlParam) DocumentTagValues.get(i)).getIndex() == 3) {
						ps.setTimestamp(1, (java.sql.Timestamp) ((SqlParam) DocumentTagValues.get(i)).getValue());
						break;
					}
				}
				ResultSet rs = ps.executeQuery();
				Integer NumerZDnia;
				if (rs.next())
					NumerZDnia = rs.getInt(1);
				else
					NumerZDnia = new Integer(0);
				NumerZDnia++;
				// The daily number is bound as parameter 4, as in insertDocumentRecord.
				DocumentTagValues.add(new SqlParam(FieldType.INTEGER, NumerZDnia, 4));
			} catch (Exception ex) {
				String strInfo;
				strInfo = "Zapytanie:" + strSql;
				System.out.println(strInfo);
				DocumentTagValues.clear();
				Towar.clear();
				Roz.clear();
				throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych." + strInfo, ex);
			} finally {
				try {
					if (ps != null)
						ps.close();
				} catch (SQLException sex) {
				}
			}
		}
		FieldStruct array = new FieldStruct();
		// DocId is overwritten with the reused id, or with the null id when nothing was found.
		array.setIdentifier("DocId", vOldDokId.copy());
		AccDoc = saveUdrObject(connection, DataUtils.merge(AccDoc, array), AStrSqlDokument, DocumentTagValues, "DocId", DbObjectType2.DOCUMENT, AStrSeria, AUdrIdFactory);
		Integer vNewDocId = 0;
		try {
			if (false) {
				throw (DataException) null;
			}
			vNewDocId = new Integer(AUdrIdFactory.getIntValue(AccDoc.getValue("DocId")));
		} catch (DataException ex) {
			throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd przy zapisie paragonu. Nie można odczytać Id dokumentu", ex);
		}
		DocumentTagValues.clear();
		// dla kazdej pozycji towaru wylicza stawki vat
		for (i = 0; i < Towar.size(); i++) {
			// Each ChangeTracker's pendingAdds gets the saved document id as parameter 1 before
			// its totals are computed.
			ArrayList aPos = ((ChangeTracker) Towar.get(i)).pendingAdds;
			aPos.add(new SqlParam(FieldType.NUMBER, new BigDecimal(vNewDocId.intValue()), 1));
			o = calculateLineTotals(connection, AStrSqlPozTowar, aPos, true, false, false, AStrTypeDokument, AbFixedPrices, ARoundLines);
			SumaWartosciNetto = SumaWartosciNetto.add(o.getAmount());
			SumaPlatnoscNetto += o.getRate();
			SumaPlatnoscVat += o.getPriceNet();
			// Tax taken from o.getPriceNet() by the line's rate. After rounding to two places it
			// becomes PodatekDet, and NettoDet is SumaPlatnoscVat minus it: 123.00 less 23.00
			// gives 100.00.
			SumaInformacyjnaNetto += o.getCurrency().getTaxPart(TNumbersFactory.createNumber(o.getPriceNet())).asDouble();
			SumaInformacyjnaVat += o.getPriceGross();
			// Discounts are not summed; the last positive one is kept.
			if (o.getDiscount() > 0)
				SumaInformacyjnaRabat = o.getDiscount();
			try {
				// The calculator accumulates the same value per rate, so each breakdown row below
				// can read back its rate's gross and tax.
				VVatRateCalculator.addRate(o.getCurrency(), TNumbersFactory.createNumber(o.getPriceNet()));
			} catch (VatRateException ex) {
				throw new DetailedException("[TPcmDbLib:documentSaveObject]" + connection.getUrl() + " Błąd przy zapisie paragonu. Nie można obliczyć wartości w stawkach vat", ex);
			}
			aPos.clear();
		}
		// zaokrąglenie do grosza
		SumaInformacyjnaNetto = TNumbersFactory.createNumber(SumaInformacyjnaNetto).round(2).asDouble();
		// zapisuje wyliczenia dla dokumentu uwzględniajac w tym stawkę vat
		Towar.clear();
		DocumentTagValues.clear();
		// stawka nie jest zerowana między kolejnymi wpisami rozbicia
		VatRate5 evatItem = null;
		for (i = 0; i < Roz.size(); i++) {
			ArrayList aHaed = (ArrayList) Roz.get(i);
			for (int j = 0; j < aHaed.size(); j++) {
				// Index 2 carries the VatRate5 in extra1. A row without it reuses the rate of the
				// previous row.
				if (((SqlParam) aHaed.get(j)).getIndex() == 2) {
					evatItem = (VatRate5) ((SqlParam) aHaed.get(j)).getExtra1();
					break;
				}
			}
			VatRateAmounts VatEntry = null;
			if (evatItem != null) {
				try {
					VatEntry = VVatRateCalculator.getEntryFor(evatItem);
				} catch (VatRateException ex) {
				}
			}
			aHaed.add(new SqlParam(FieldType.NUMBER, new BigDecimal(vNewDocId.intValue()), 1));
			// Parameters 5 and 6 are the rate's gross and tax amounts.
			aHaed.add(new SqlParam(FieldType.NUMBER, VatEntry != null ? VatEntry.getGrossAmount() : TNumbersFactory.ZERO, 5));
			aHaed.add(new SqlParam(FieldType.NUMBER, VatEntry != null ? VatEntry.getTaxAmount() : TNumbersFactory.ZERO, 6));
			saveData(connection, AStrSqlRoz, aHaed);
			aHaed.clear();
		}
		Roz.clear();
		strSql = "Update Dok set NettoMag=?,PodatekMag=?,NettoDet=?,PodatekDet=?, RabatProc=? Where DokId=?";
		ps = null;
		try {
			ps = connection.prepareStatement(strSql);
			// All Dok totals are rounded to two decimal places before being written.
			ps.setDouble(1, TNumbersFactory.createNumber(SumaWartosciNetto).round(2).asDouble());
			ps.setDouble(2, TNumbersFactory.createNumber(SumaPlatnoscNetto).round(2).asDouble());
			ps.setDouble(3, TNumbersFactory.createNumber(SumaPlatnoscVat - SumaInformacyjnaNetto).round(2).asDouble());
			ps.setDouble(4, TNumbersFactory.createNumber(SumaInformacyjnaNetto).round(2).asDouble());
			ps.setDouble(5, TNumbersFactory.createNumber(SumaInformacyjnaRabat).round(2).asDouble());
			ps.setString(6, vNewDocId.toString());
			ps.execute();
			ps.close();
			strSql = "Insert Into DokKasa(DokId,KasaId) Values(?,?)";
			ps = connection.prepareStatement(strSql);
			ps.setBigDecimal(1, new BigDecimal(vNewDocId.intValue()));
			ps.setBigDecimal(2, new BigDecimal(AStrIdKasa));
			ps.execute();
			ps.close();
			// zaleznosc
			strSql = "Insert InTo Zaleznosc(DokId,PoprzedniDokId) Values(?,?)";
			ps = connection.prepareStatement(strSql);
			ps.setBigDecimal(1, new BigDecimal(vNewDocId.intValue()));
			// Links the saved document to the one named by the incoming DocId.
			ps.setBigDecimal(2, new BigDecimal(oldDokId.intValue()));
			ps.execute();
			ps.close();
		} catch (SQLException ex) {
			DocumentTagValues.clear();
			Towar.clear();
			Roz.clear();
			String strInfo = "Zapytanie:" + strSql;
			System.out.println(strInfo);
			throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych." + strInfo, ex);
		} catch (Exception ex) {
			DocumentTagValues.clear();
			Towar.clear();
			Roz.clear();
			String strInfo = "Zapytanie:" + strSql;
			System.out.println(strInfo);
			throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych " + strInfo, ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException sex) {
			}
			// The lists are cleared even after success, so callers cannot read them after this
			// returns.
			DocumentTagValues.clear();
			Towar.clear();
			Roz.clear();
		}
		return AccDoc;
	}

    static FieldAccessor saveUnitNameObject(DbConnection dbConnection, FieldAccessor unitName,
            String saveUnitNameQuery, ArrayList params, String selectLesId, UdrIdFactory f) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:saveUnitNameObject] Niepoprawny locker");
        }

        PreparedStatement stmt = null;
        Value2 UdrId = null;
        int intUdrId = -1;

        try {
            UdrId = unitName.getValue("UnitNameId");

            stmt = dbConnection.prepareStatement(saveUnitNameQuery);
            for (int i = 0; i < params.size(); i++) {
                SqlParam param = (SqlParam) params.get(i);

                switch (param.getType()) {
                    case NUMBER:
                        // NUMBER values are rounded to 4 decimal places before binding. A
                        // parameter whose type has no case here stays unbound.
                        stmt.setBigDecimal(param.getIndex(), ((INumber) param.getValue()).round(4).asBigDecimal());
                        break;
                    case INTEGER:
                        stmt.setInt(param.getIndex(), (Integer) param.getValue());

                        break;
                    case DATE_TIME:
                        stmt.setTimestamp(param.getIndex(), (Timestamp) param.getValue());
                        break;
                    case STRING:
                        stmt.setString(param.getIndex(), (String) param.getValue());
                        break;
                }

            }
            stmt.executeUpdate();
            stmt.close();

            // A null UnitNameId means a new record. The id given by the database is then read with
            // selectLesId. If that query returns no row, intUdrId stays -1 and the returned id is
            // built from -1.
            if (UdrId.isNull()) {
                Statement selectStmt = dbConnection.createStatement();
                ResultSet rs = selectStmt.executeQuery(selectLesId);
                if (rs.next()) {
                    intUdrId = DataUtils.toInt(rs.getObject(1));
                }
                selectStmt.close();
            }
        } catch (SQLException e) {
            params.clear();
            throw new DetailedException("[TPcmDbLib:saveUnitNameObject]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        } catch (Exception e) {
            throw new DetailedException("[TPcmDbLib:saveUnitNameObject]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }
        // Reached only after a successful save. The caller's parameter list is emptied so it can
        // be reused for the next call.
        params.clear();

        // The result is a new struct holding only the id and the four copied fields. Any other
        // field of unitName is not carried over.
        FieldStruct los = new FieldStruct();

        // The same null test as above picks the database-given id for a new record, or a copy of
        // the existing id.
        if (UdrId.isNull()) {
            los.put("UnitNameId", f.intId(intUdrId));
        } else {
            los.put("UnitNameId", UdrId.copy());
        }

        try {
            los.put("IsDeleted", unitName.getBoolean("IsDeleted"));
            los.put("Name", unitName.getString("Name"));
            los.put("Precission", unitName.getInteger("Precission"));
            los.put("IsReadOnly", unitName.getBoolean("IsReadOnly"));
        } catch (DataException e1) {
            throw new DetailedException("[TPcmDbLib:saveUnitNameObject]"
                    + dbConnection.getUrl() + " Białd podczas przygotowywania obiektu udr".replace("Białd", "Bład"), e1);
        }

        return los;
    }

    /* Funckja zapisuje dane i odczytuje pełen numer dokumentu */
    static String readFiscalPrintNumber(DbConnection dbConnection,
                                        Integer DokId,
                                        String pureSaveQuery,
                                        ArrayList params) throws DetailedException {
        // The update runs before the select, so the returned NrDok reflects what the save just
        // wrote. If no Dok row has this DokId, an empty string is returned.
        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:updateFiscalPrintInfo] Niepoprawny locker");
        }
        String numerPelny = "";
        PreparedStatement stmt = null;

        try {
            // Writes the data before the document number is read back.
            saveData(dbConnection, pureSaveQuery, params);
            stmt = dbConnection.prepareStatement("Select NrDok From Dok Where DokId=?");
            stmt.setInt(1, DokId.intValue());
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                numerPelny = rs.getString(1);
            }
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:updateFiscalPrintInfo]"
                    + dbConnection.getUrl() + " Błąd podczac uaktualniania dokumentu ["
                    + DokId.toString() + "]", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:updateFiscalPrintInfo]"
                    + dbConnection.getUrl() + " Błąd podczac uaktualniania dokumentu ["
                    + DokId.toString() + "]", e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        return numerPelny;
    }

    static Integer readSessionId(DbConnection dbConnection, String SessionUpdateQuery,
                                 String readSessionIdQuery) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:getSession] Niepoprawny locker");
        }
        // Sets up the result for the update-then-read sequence below.
        Integer result = null;
        Statement stmt = null;

        try {

            stmt = dbConnection.createStatement();
            // SessionUpdateQuery must run before readSessionIdQuery, because the id is read after
            // the update.
            stmt.executeUpdate(SessionUpdateQuery);
            stmt.close();

            stmt = dbConnection.createStatement();

            ResultSet rs = stmt.executeQuery(readSessionIdQuery);

            // Only the first column of the first row is used, converted by DataUtils.toInt.
            if (rs.next()) {
                result = new Integer(DataUtils.toInt(rs.getObject(1)));
            } else {
                stmt.close();
                throw new DetailedException("[TPcmDbLib:getSession] Niepoprawny identyfikator sesji");
            }
            stmt.close();

        } catch (SQLException e) {
            e.printStackTrace();
            throw new DetailedException("[TPcmDbLib:getSession]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania identyfikatora sesji; " + SessionUpdateQuery, e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:getSession]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania identyfikatora sesji", e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        return new Integer(result.intValue());
    }

    /**
     * True when the query returns at least one row. The query must have exactly one placeholder,
     * which receives objectId as an int.
     */
    static Boolean checkObjectById(DbConnection dbConnection, String query, Integer objectId,
                                   String objectName) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:checkObjectById] Niepoprawny locker");
        }
        Boolean result = new Boolean(false);

        PreparedStatement stmt = null;
        try {
            stmt = dbConnection.prepareStatement(query);
            stmt.setInt(1, objectId.intValue());
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                result = true;
                stmt.close();
            } else {
                result = false;
                stmt.close();
            }
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:checkObjectById]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania sprawdzania danych", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:checkObjectById]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania sprawdzania danych", e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        return result;
    }

    /**
     * Same check as checkObjectById, but the single placeholder receives objectName as a string.
     * The parameter n is not read.
     */
    static Boolean checkObjectByName(DbConnection dbConnection, String query, String objectName,
                                     String n) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:checkObjectById] Niepoprawny locker");
        }
        Boolean result = new Boolean(false);

        PreparedStatement stmt = null;
        try {
            stmt = dbConnection.prepareStatement(query);
            stmt.setString(1, objectName);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                result = true;
                stmt.close();
            } else {
                result = false;
                stmt.close();
            }
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:checkObjectById]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania sprawdzania danych", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:checkObjectById]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania sprawdzania danych", e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        return result;
    }

    /* Odczytuje Id z tablicy PowiazanieUz */
    static Value2 readLinkedId(DbConnection dbConnection, String readLesIdQuery, ArrayList params,
                               Boolean closeConnection, UdrIdFactory f)
            throws DetailedException, MessageException {
        // Returns the first column of the first row as an id. If the query yields no row or a SQL
        // NULL, the call fails with a MessageException.
        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:readPowiazanieUz] Niepoprawny locker");
        }

        Value2 result = null;

        try {
            PreparedStatement stmt = dbConnection.prepareStatement(readLesIdQuery);
            bindParameters(params, stmt);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                Object obj = rs.getObject(1);
                stmt.close();
                if (obj != null) {
                    // The driver may return the column as BigDecimal or as Integer. Any other type
                    // fails the cast, and that error is not wrapped.
                    if (obj instanceof BigDecimal) {
                        result = f.intId(((BigDecimal) obj).intValue());
                    } else {
                        result = f.intId(((Integer) obj).intValue());
                    }
                } else {
                    throw new MessageException(dbConnection.getUrl() + "Brak Id");
                }
            } else {
                stmt.close();
                throw new MessageException(dbConnection.getUrl() + "Brak Id");
            }
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:readPowiazanieUz]"
                    + dbConnection.getUrl() + " Błąd podczas sprawdzania tablicy PowiazanieUz", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:readPowiazanieUz]"
                    + dbConnection.getUrl() + " Błąd podczas sprawdzania tablicy PowiazanieUz", e);
        } finally {
            // With closeConnection set, the connection is closed on every path, including
            // failures.
            if (closeConnection) {
                dbConnection.close();
            }
        }

        // Guards the case where the id factory returns a null-valued id.
        if (result == null || result.isNull()) {
            throw new MessageException(dbConnection.getUrl() + "Brak Id");
        }

        return result;
    }

    /**
     * True when the query returns at least one row. The query's placeholders are bound from
     * params.
     */
    static Boolean checkObjectByParams(DbConnection dbConnection, String query,
                                       ArrayList params) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:checkObjectById] Niepoprawny locker");
        }
        Boolean result = new Boolean(false);

        PreparedStatement stmt = null;
        try {
            stmt = dbConnection.prepareStatement(query);

            bindParameters(params, stmt);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                result = true;
                stmt.close();
            } else {
                result = false;
                stmt.close();
            }
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:checkObjectById]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania sprawdzania danych", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:checkObjectById]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania sprawdzania danych", e);
        } finally {
            // The caller's parameter list is emptied on every path, whether or not the check
            // succeeded.
            params.clear();
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        return result;
    }

    /**
     * Saves udrObject with the prepared query and parameters. The id field is named by
     * udrIdFieldName. For a new object, selectObjectId must return the given id as a numeric first
     * column.
     */
    static FieldAccessor saveUdrObject(DbConnection dbConnection, FieldAccessor udrObject,
                                       String saveUdrObjectQuery, ArrayList params,
                                       String udrIdFieldName,
                                       DbObjectType2 objectType,
                                       String selectObjectId,
                                       UdrIdFactory f) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:udrSaveObject] Niepoprawny locker");
        }

        // Zapisuje obiekt w bazie; dla nowego obiektu odczytuje nadane Id
        Statement stmt = null;
        Value2 udrId = null;
        int intUdrId = -1;

        try {

            udrId = udrObject.getValue(udrIdFieldName);
            saveData(dbConnection, saveUdrObjectQuery, params);

            // A null id marks a new object. The id is read immediately after the save so that it
            // belongs to the row just written.
            if (udrId.isNull()) {
                stmt = dbConnection.createStatement();
                ResultSet rs = stmt.executeQuery(selectObjectId);
                if (rs.next()) {
                    // With no row, intUdrId stays -1. A SQL NULL in the first column makes
                    // getBigDecimal return null, and the call then fails.
                    intUdrId = rs.getBigDecimal(1).intValue();
                }
                stmt.close();
            }
        } catch (SQLException e) {
            dbConnection.close();
            params.clear();
            throw new DetailedException("[TPcmDbLib:udrSaveObject] "
                    + dbConnection.getUrl() + "Błąd zapisu do bazy danych", e);
        } catch (Exception e) {
            e.printStackTrace();
            dbConnection.close();
            throw new DetailedException("[TPcmDbLib:udrSaveObject]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        } finally {
            // Params are cleared on every path, so the caller must rebuild them before each save.
            params.clear();
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        // Only a new object gets the generated id merged in. An existing object is returned as
        // passed.
        if (udrId.isNull()) {
            FieldStruct udr = new FieldStruct();
            udr.put(udrIdFieldName, f.intId(intUdrId));
            udrObject = DataUtils.merge(udrObject, udr);
        }
        return udrObject;
    }

    /* Nadaje dokumentowi kolejny numer w dniu, zapisuje informacje fiskalne
       i zwraca Id dokumentu */
    static Value2 writeFiscalInfo(DbConnection dbConnection,
                                  String saveQuery,
                                  ArrayList saveQueryParams,
                                  String getQuery, UdrIdFactory f) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:onlyFiscalInfoWrite] Niepoprawny locker");
        }

        Statement stmt = null;
        Integer newDocId = 0;

        // Finds the highest daily sequence number already used on the document's date.
        String howManyDocsQuery = "Select Max(KolejnyWDniu) From Dok Where Data=?";

        try {
            // Max over no rows returns SQL NULL, and getInt reads that as 0. A day's first
            // document therefore gets number 1, and one whose date already has 5 gets 6.
            Integer num = 1;
            PreparedStatement pst = dbConnection.prepareStatement(howManyDocsQuery);

            // pobieram datę (parametr o indeksie 3)
            for (int i = 0; i < saveQueryParams.size(); i++) {
                // The document date must be the SqlParam with index 3 in saveQueryParams. Its
                // value must be a Timestamp.
                if (((SqlParam) saveQueryParams.get(i)).getIndex() == 3) {
                    pst.setTimestamp(1, (Timestamp) ((SqlParam) saveQueryParams.get(i)).getValue());
                    break;
                }
            }
            ResultSet rs = pst.executeQuery();
            if (rs.next()) {
                num = rs.getInt(1);
            } else {
                num = 0;
            }

            pst.close();
            num += 1;
            // The next number is appended to the caller's list as parameter 4, so saveQuery must
            // take the daily number at placeholder 4.
            saveQueryParams.add(new SqlParam(FieldType.INTEGER, num, 4));
        } catch (Exception e) {
            dbConnection.close();
            String error = "Zapytanie:" + howManyDocsQuery;
            System.out.println(error);
            saveQueryParams.clear();
            throw new DetailedException("[TPcmDbLib:onlyFiscalInfoWrite]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych." + error, e);
        }

        try {
            // The save must run after the number is computed, and getQuery must return the new
            // document id as a numeric first column.
            saveData(dbConnection, saveQuery, saveQueryParams);
            stmt = dbConnection.createStatement();
            ResultSet rs = stmt.executeQuery(getQuery);
            // With no row, newDocId stays 0 and an id built from 0 is returned.
            if (rs.next()) {
                newDocId = rs.getBigDecimal(1).intValue();
            }

            stmt.close();

        } catch (Exception e) {
            e.printStackTrace();
            dbConnection.close();
            throw new DetailedException("[TPcmDbLib:onlyFiscalInfoWrite]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        } finally {
            // Cleared on every path of the save step, including the INTEGER parameter added above.
            saveQueryParams.clear();
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        return f.intId(newDocId.intValue());
    }

    /**
     * Saves a VAT rate and returns a new struct with its id and four copied fields. For a new
     * rate, selectTPsql must return the given id in the first column.
     */
    static FieldAccessor saveVatRateObject(DbConnection dbConnection, FieldAccessor vatRate,
                                           String saveTPsql, ArrayList params, String selectTPsql, UdrIdFactory f)
            throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:saveVatRateObject] Niepoprawny locker");
        }

        Statement stmt = null;
        Value2 udrId = null;
        int intUdrId = -1;

        try {
            udrId = vatRate.getValue("VatRateId");
            saveData(dbConnection, saveTPsql, params);

            if (udrId.isNull()) {
                stmt = dbConnection.createStatement();
                ResultSet rs = stmt.executeQuery(selectTPsql);
                if (rs.next()) {
                    // With no row, intUdrId stays -1. getInt reads SQL NULL as 0.
                    intUdrId = rs.getInt(1);
                }
                stmt.close();
            }

        } catch (SQLException e) {
            dbConnection.close();
            params.clear();
            throw new DetailedException("[TPcmDbLib:saveVatRateObject]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        } catch (Exception e) {
            dbConnection.close();
            throw new DetailedException("[TPcmDbLib:saveVatRateObject]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }
        // Reached only after a successful save.
        params.clear();

        FieldStruct udr = new FieldStruct();

        // New rates get the id read back. Existing rates keep a copy of their own id.
        if (udrId.isNull()) {
            udr.put("VatRateId", f.intId(intUdrId));
        } else {
            udr.put("VatRateId", udrId.copy());
        }
        try {
            udr.put("IsDeleted", vatRate.getBoolean("IsDeleted"));
            udr.put("Value", vatRate.getBigDecimal("Value"));
            udr.put("IsTaxFree", vatRate.getBoolean("IsTaxFree"));
            udr.put("IsReadOnly", vatRate.getBoolean("IsReadOnly"));

        } catch (DataException e1) {
            throw new DetailedException("[TPcmDbLib:saveVatRateObject]"
                    + dbConnection.getUrl() + " Błąd podczas przygotowywania obiektu udr", e1);
        }

        return udr;
    }

    /* Wykonuje zapytanie zapisu zmiany bez parametrow */
    static Boolean saveChange(DbConnection dbConnection, String saveChangeSQL) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:saveZmiana] Niepoprawny locker");
        }


        // An empty list means the statement is run with no bound parameters.
        ArrayList paramList = new ArrayList();

        try {
            saveData(dbConnection, saveChangeSQL, paramList);
        } catch (Exception e) {
            throw new DetailedException("[TPcmDbLib:saveZmiana]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        }
        return true;
    }

    /* Wykonuje zapytanie zapisu z parametrami (np. Zmiana z timestampParams) */
    static Boolean runBatch(DbConnection dbConnection, String batchSQL, ArrayList params) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:runBatch] Niepoprawny locker");
        }
        try {
            return saveData(dbConnection, batchSQL, params);
        } catch (Exception e) {
            throw new DetailedException("[TPcmDbLib:runBatch]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        }
    }

    /* Sprawdza, czy zapytanie zwraca choc jeden wiersz */
    static boolean checkQuery(DbConnection lock, String psCommand) throws DetailedException {
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:checkQuery] Niepoprawny locker");
        }
        PreparedStatement m = null;
        boolean found;
        try {
            m = lock.prepareStatement(psCommand);
            ResultSet rs = m.executeQuery();
            found = rs.next();
            rs.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:checkQuery]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:checkQuery]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } finally {
            try {
                if (m != null) m.close();
            } catch (SQLException e) {
            }
        }
        return found;
    }

    /* Wykonuje zapytanie zapisu zmiany z data jako pierwszym parametrem */
    static Boolean saveChangeWithDate(DbConnection dbConnection, String saveChangeSQL, CalendarDate dt) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:saveZmiana] Niepoprawny locker");
        }

        java.util.Date jDate = dt.toJavaDate();

        ArrayList paramList = new ArrayList();
        // The date is bound as a Timestamp to placeholder 1, so saveChangeSQL must have exactly
        // that one placeholder.
        paramList.add(new SqlParam(FieldType.DATE_TIME, new Timestamp(jDate.getTime()), 1));

        try {
            saveData(dbConnection, saveChangeSQL, paramList);
        } catch (Exception e) {
            throw new DetailedException("[TPcmDbLib:saveZmiana]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        }
        return true;
    }

    static FieldAccessor saveCategory(DbConnection dbConnection, FieldAccessor category,
                                             String saveCategorySPQuery,
                                             ArrayList saveCategoryParams,
                                             String deleteCategoryValuesQuery,
                                             String saveCategoryValueSPQuery,
                                             ArrayList CategoryValuesList,
                                             String selectCategoryIdQuery, UdrIdFactory f)
            throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:categorySave] Niepoprawny locker");
        }

        // cvParams is reused for every category value and emptied after each one.
        ArrayList cvParams = new ArrayList();
        FieldStruct cv = null;

        StructValue newCategoryValues = new StructValue(DataType4.STRUCT);

        // The category is saved first, because every value row needs its category id, including
        // the id given to a new category.
        FieldAccessor newCategory = saveUdrObject(dbConnection, category, saveCategorySPQuery,
                saveCategoryParams, "CategoryId", DbObjectType2.CATEGORY, selectCategoryIdQuery, f);

        Value2 udrId = null;
        Integer intUdrId = new Integer(0);

        try {
            udrId = newCategory.getValue("CategoryId");
            intUdrId = new Integer(f.getIntValue(udrId));
        } catch (DataException e) {
            dbConnection.close();
            throw new DetailedException("[TPcmDbLib:categorySave]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania Id kategorii", e);
        }

        try {
            // An empty delete query skips removal of the old values. Any new values are then added
            // to whatever rows already exist.
            if (deleteCategoryValuesQuery.length() > 0) {
                deleteData(dbConnection, deleteCategoryValuesQuery);
            }

        } catch (DetailedException e) {
            CategoryValuesList.clear();
            dbConnection.close();
            throw new DetailedException("[TPcmDbLib:categorySave]"
                    + dbConnection.getUrl() + " Błąd podczas usuwania starych wartości kategorii", e);
        }

        try {
            // Each entry's index serves as the value number in placeholders 2 and 3. The entry's
            // value must be a String.
            for (int i = 0; i < CategoryValuesList.size(); i++) {
                try {
                    SqlParam sqlParam = (SqlParam) CategoryValuesList.get(i);
                    cvParams.add(new SqlParam(FieldType.INTEGER, intUdrId, 1));
                    cvParams.add(new SqlParam(FieldType.INTEGER, new Integer(sqlParam.getIndex()), 2));
                    cvParams.add(new SqlParam(FieldType.INTEGER, new Integer(sqlParam.getIndex()), 3));
                    cvParams.add(new SqlParam(FieldType.STRING, (String) sqlParam.getValue(), 4));
                    // Each value is written before its result struct is built.
                    saveData(dbConnection, saveCategoryValueSPQuery, cvParams);

                    cv = new FieldStruct();
                    // The value id is paired from the value's index and the category id. For
                    // example, index 2 in category 15 gives pairId(2, 15).
                    cv.put("CategoryValueId", f.pairId(new Integer(sqlParam.getIndex()).intValue(),
                            intUdrId.intValue()));
                    cv.put("CategoryId", udrId.copy());

                    // Each saved value is returned as its own record merged with the generated
                    // ids.
                    newCategoryValues.add(DataUtils.merge(sqlParam.getRecord(), cv));

                } catch (DataException e) {
                } finally {
                    // A DataException skips only this value's entry in the returned list. A row
                    // already written by saveData is not removed here.
                    cvParams.clear();
                }
            }
        } finally {
            // The caller's value list is emptied whether the loop completes or fails.
            CategoryValuesList.clear();
        }

        FieldStruct retVal = new FieldStruct();
        // The returned category combines the saved fields, the generated id and the list of saved
        // values.
        retVal.put("CategoryValues", newCategoryValues);
        return DataUtils.merge(newCategory, retVal);
    }

    /**
     * Reads stock, blockade and warehouse price for one product in one warehouse, writes new stock
     * and blockade back as absolute values, then stamps Towar.Zmiana. Only the read can throw; a
     * failed write is just logged.
     */
    private static INumber changeStockAndGetPrice(DbConnection lock, String towID, String magID, INumber mQuantity, Boolean absoluteStockQuantity, Boolean absoluteBlockQuantity) throws DetailedException {
        INumber price = TNumbersFactory.ZERO;
        double stock = 0.0, blockade = 0.0;

        PreparedStatement pstmt = null;
        String sqltext = "Select StanMag,BlokadaMag,CenaMag from IsTw where TowId=? AND MagID=?";
        try {
            pstmt = lock.prepareStatement(sqltext);
            // towID and magID must be numeric text, because new BigDecimal throws
            // NumberFormatException and none of the catches below handle it.
            pstmt.setBigDecimal(1, new BigDecimal(towID));
            pstmt.setBigDecimal(2, new BigDecimal(magID));
            ResultSet rs = pstmt.executeQuery();
            // With no matching row, stock, blockade and price stay zero and the update below
            // matches nothing, yet Towar.Zmiana is still stamped. With several rows, the last
            // one's values win.
            while (rs.next()) {
                stock = rs.getDouble(1);
                blockade = rs.getDouble(2);
                price = TNumbersFactory.createNumber(rs.getBigDecimal(3));
            }
            pstmt.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:changeStockAndGetPrice]" + lock.getUrl() + " Wystąpił błąd podczas pobierania ceny magazynowej", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:changeStockAndGetPrice]" + lock.getUrl() + " Wystąpił błąd podczas pobierania ceny magazynowej", e);
        } finally {
            try {
                if (pstmt != null) pstmt.close();
            } catch (SQLException e1) {
            }
        }

        try {
            pstmt = lock.prepareStatement("Update Istw set StanMag=?, BlokadaMag=? Where TowId=? And MagId=?");
            // With absoluteStockQuantity set, StanMag is written back exactly as read.
            if (absoluteStockQuantity) {
                pstmt.setDouble(1, stock);
            } else {
                // Stock 10 and mQuantity 3 write 7. A negative mQuantity raises the stock.
                pstmt.setDouble(1, stock - mQuantity.asDouble());
            }
            // The blockade always drops by the magnitude of the quantity: blockade 5 with
            // mQuantity 3 or -3 writes 2. Reassigning the parameter only changes the local
            // reference.
            if (mQuantity.compareTo(TNumbersFactory.ZERO) < 0) mQuantity = mQuantity.negate();
            if (absoluteBlockQuantity) {
                pstmt.setDouble(2, blockade);
            } else {
                pstmt.setDouble(2, blockade - mQuantity.asDouble());
            }
            pstmt.setBigDecimal(3, new BigDecimal(towID));
            pstmt.setBigDecimal(4,new BigDecimal(magID));
            pstmt.execute();
            pstmt.close();
            sqltext = "Update Towar set Zmiana = getDate() Where TowId=?";
            pstmt = lock.prepareStatement(sqltext);
            pstmt.setBigDecimal(1, new BigDecimal(towID));
            pstmt.executeUpdate();
            pstmt.close();
        } catch (SQLException e) {
            // The price read above is still returned, so the caller cannot tell whether the stock
            // changed.
            PcmDbController.getLogger().log(Level.SEVERE,  "[TPcmDbLib:changeStockAndGetPrice]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } catch (DbConnectionException e) {
            PcmDbController.getLogger().log(Level.SEVERE, "[TPcmDbLib:changeStockAndGetPrice]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } finally {
            try {
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
            }
        }
        return price;
    }


    /**
     * Lowers stock by mQuantity and stamps Towar.Zmiana; failures are logged, never thrown. The
     * flag works the other way round from changeStockAndGetPrice: true subtracts mQuantity from
     * the blockade, false keeps it.
     */
    static void changeStockAndProductTime(DbConnection lock, String towID, String magID, double mQuantity, boolean absoluteBlockQuantity) {
        double stock = 0.0, blockade = 0.0;

        PreparedStatement pstmt = null;
        String sqltext = "Select StanMag,BlokadaMag From IsTw where TowId=? AND MagID=?";
        try {
            pstmt = lock.prepareStatement(sqltext);
            pstmt.setBigDecimal(1, new BigDecimal(towID));
            pstmt.setBigDecimal(2, new BigDecimal(magID));
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                stock = rs.getDouble(1);
                blockade = rs.getDouble(2);
            }
            pstmt.close();
            // The new values are computed in Java from the values just read and written as
            // absolutes, not incremented in SQL.
            pstmt = lock.prepareStatement("Update Istw set StanMag=?, BlokadaMag=? Where TowId=? And MagId=?");
            pstmt.setDouble(1, stock - mQuantity);
            if (absoluteBlockQuantity) {
                pstmt.setDouble(2, blockade - mQuantity);
            } else {
                pstmt.setDouble(2, blockade);
            }
            pstmt.setBigDecimal(3, new BigDecimal(towID));
            pstmt.setBigDecimal(4,new BigDecimal(magID));
            pstmt.executeUpdate();
            pstmt.close();
            sqltext = "Update Towar set Zmiana = getDate() Where TowId=?";
            pstmt = lock.prepareStatement(sqltext);
            pstmt.setBigDecimal(1, new BigDecimal(towID));
            pstmt.executeUpdate();
            pstmt.close();
        } catch (SQLException e) {
            PcmDbController.getLogger().log(Level.SEVERE,  "[TPcmDbLib:changeStockAndProductTime]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } catch (DbConnectionException e) {
            PcmDbController.getLogger().log(Level.SEVERE,  "[TPcmDbLib:changeStockAndProductTime]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } finally {
            try {
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Returns CenaMag for the product in that warehouse, or zero when there is no row. Nothing is
     * written.
     */
    static INumber getPrice(DbConnection lock, String towID, String magID) throws DetailedException {
        INumber price = TNumbersFactory.ZERO;
        double stock = 0.0, blockade = 0.0;

        PreparedStatement pstmt = null;
        String sqltext = "Select StanMag,BlokadaMag,CenaMag from IsTw where TowId=? AND MagID=?";
        try {
            pstmt = lock.prepareStatement(sqltext);
            pstmt.setBigDecimal(1, new BigDecimal(towID));
            pstmt.setBigDecimal(2, new BigDecimal(magID));
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                stock = rs.getDouble(1);
                blockade = rs.getDouble(2);
                price = TNumbersFactory.createNumber(rs.getBigDecimal(3));
            }
            pstmt.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:getPrice]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:getPrice]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } finally {
            try {
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
            }
        }
        return price;
    }

    /**
     * Returns CenaDet from Towar. It is 0.0 when there is no row or the column is NULL, since JDBC
     * getDouble maps NULL to 0.
     */
    static double getPrice1FromTowar(DbConnection lock, String towID) throws DetailedException {
        double price = 0.0;
        String sqltext = "Select CenaDet from Towar where TowId=?";
        PreparedStatement stmt = null;
        try {
            stmt = lock.prepareStatement(sqltext);
            stmt.setBigDecimal(1, new BigDecimal(towID));
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                price = rs.getDouble(1);
            }
            stmt.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:getPrice1FromTowar]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:getPrice1FromTowar]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } finally {
            try {
                if (stmt != null) stmt.close();
            } catch (SQLException e1) {
            }
        }
        return price;
    }


    /**
     * Computes a document line's amounts from its parameters, optionally moves stock, appends
     * parameters 15 and 16 and saves the row. The caller's list is modified, so a second call on
     * the same list appends 15 and 16 again.
     */
    private static AmountSource calculateLineTotals(DbConnection lock, String TableName,
                                                    ArrayList mSqlParams,
                                                    Boolean canReadOnly,
                                                    Boolean absoluteStockQuantity,
                                                    Boolean absoluteBlockQuantity,
                                                    String magId,boolean setOnlyPrice, boolean roundAfterMultiply) throws DetailedException {
        INumber price = TNumbersFactory.ZERO;
        INumber quantity_pd = TNumbersFactory.ZERO;
        INumber quantity_dl = TNumbersFactory.ZERO;
        String towId = "";
        VatRate5 eVatRate = null;

        INumber NetValue = TNumbersFactory.ZERO;
        double priceD1 = 0.0;
        double minPrice = .0;
        double premiUnnetValue = 0.0;
        double marzaUnnetValue = .0;

        // pick the values needed for the totals out of the line parameters
        for (int i = 0; i < mSqlParams.size(); i++) {
            // The parameter index gives the meaning: 4 product id, 6 and 7 the two quantities, 11
            // minPrice, 12 and 13 the two unit values, 17 the VAT rate (taken from getExtra1, not
            // getValue). If an index repeats, the last one wins. Indexes 4 and 17 must be present;
            // without 17, vatRate stays null and the totals below throw.
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 4) {
                towId = ((INumber) ((SqlParam) mSqlParams.get(i)).getValue()).toString();
            }
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 6) {
                quantity_pd = ((INumber) ((SqlParam) mSqlParams.get(i)).getValue());
            }
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 7) {
                quantity_dl = ((INumber) ((SqlParam) mSqlParams.get(i)).getValue());
            }
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 17) {
                eVatRate = (VatRate5) ((SqlParam) mSqlParams.get(i)).getExtra1();
            }
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 13) {
                marzaUnnetValue = ((INumber) ((SqlParam) mSqlParams.get(i)).getValue()).asDouble();
            }
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 12) {
                premiUnnetValue = ((INumber) ((SqlParam) mSqlParams.get(i)).getValue()).asDouble();
            }
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 11) {
                minPrice = ((INumber) ((SqlParam) mSqlParams.get(i)).getValue()).asDouble();
            }
        }
        // a positive outgoing quantity is booked as a negative stock movement
	    INumber mQuantity = TNumbersFactory.ZERO;
        // quantity_dl wins whenever it is positive: dl 2 with pd 5 gives -2, while dl 0 gives pd.
        if (quantity_dl.compareTo(TNumbersFactory.ZERO) > 0) {
            mQuantity = quantity_dl.negate();
        } else {
            mQuantity = quantity_pd;
        }
        VatRate5 vatRate = eVatRate;

        // setOnlyPrice and canReadOnly behave the same way. Stock is changed only when both are
        // false, and that happens before saveData runs.
        if (setOnlyPrice) {
	        price = getPrice(lock, towId, magId);
	        priceD1 = getPrice1FromTowar(lock, towId);
        } else if (canReadOnly) {
            price = getPrice(lock, towId, magId);
            priceD1 = getPrice1FromTowar(lock, towId);
        } else {
            price = changeStockAndGetPrice(lock, towId, magId, mQuantity, absoluteStockQuantity, absoluteBlockQuantity);
            priceD1 = getPrice1FromTowar(lock, towId);
        }

       // roundAfterMultiply rounds the unit price first. Price 1.234 and quantity 3 give 1.23 × 3
       // = 3.69 with it, and 3.702 rounded to 3.70 without it. All amounts carry mQuantity's sign.
       NetValue = (roundAfterMultiply ? price.round(2).multiply(mQuantity).round(2)
                                      : price.multiply(mQuantity).round(2));

        // The gross retail unit price is rounded to 2 places before multiplying, and the product
        // is rounded again.
        double sellValue = TNumbersFactory.createNumber(vatRate.toGross(TNumbersFactory.createNumber(priceD1)).round(2).multiply(mQuantity)).round(2).asDouble();

        // This value is not rounded, unlike the two amounts above.
        double pModelValue = vatRate.toGross(TNumbersFactory.createNumber(minPrice - marzaUnnetValue).multiply(mQuantity)).asDouble();
        // Tax comes from the already rounded net value, so it follows the roundAfterMultiply
        // choice.
        double taxValue = vatRate.getTax(TNumbersFactory.createNumber(NetValue)).asDouble();

        double dostModelValue = premiUnnetValue;

        // Appended only after the totals so the saved row carries the retail price (15) and
        // warehouse price (16) actually used.
        mSqlParams.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.createNumber(priceD1).asBigDecimal() , 15));
        mSqlParams.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.createNumber(price).asBigDecimal() , 16));
        saveData( lock, TableName, mSqlParams);
        return new AmountSnapshot( NetValue, taxValue, sellValue,vatRate, pModelValue, dostModelValue);
    }

    /**
     * Runs psCommand as given, with no parameters, and returns the first column of the first row;
     * SQL NULL yields null. Any failure, including an empty result, closes lock before throwing,
     * so the caller must not reuse it.
     */
    static BigDecimal readQuantity(DbConnection lock, String psCommand) throws DetailedException {
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:quantityRead] Niepoprawny locker");
        }
        PreparedStatement m = null;
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal record;
        try {
            m = lock.prepareStatement(psCommand);
            ResultSet rs = m.executeQuery();
            if (rs.next()) {
                record = rs.getBigDecimal(1);
            } else {
                lock.close();
                throw new DetailedException("[TPcmDbLib:quantityRead]" + lock.getUrl() + " Brak danych. Nie pobrano ilości.");
            }
            m.close();
        } catch (SQLException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:quantityRead]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:quantityRead]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } finally {
            try {
                if (m != null) m.close();
            } catch (SQLException e) {
            }
        }
        return record;
    }


    /**
     * Adjusts the stock and blockade of one product in one warehouse according to mode, then
     * stamps Towar.Zmiana. In the result, "quantity" is the stock after the change, and "result"
     * false means a block was refused and nothing was written. A missing row or a database error
     * closes lock and throws.
     */
    static FieldAccessor changeQuantity(DbConnection lock, Integer TowId, INumber quantity, int mode, boolean canBeExceed, String MagId) throws DetailedException {
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:quantityChange] Niepoprawny locker");
        }
        FieldStruct result = new FieldStruct();
        PreparedStatement m = null;
        INumber stockQuantity = TNumbersFactory.ZERO;
        INumber blockedQuantity = TNumbersFactory.ZERO;
        try {
            m = lock.prepareStatement("Select stanMag, blokadaMag from IsTw where towid=? and magid =?");
            m.setBigDecimal(1, new BigDecimal(TowId.intValue()));
            m.setBigDecimal(2, new BigDecimal(MagId));
            ResultSet rs = m.executeQuery();
            if (rs.next()) {
                stockQuantity  = TNumbersFactory.createNumber(rs.getBigDecimal(1));
                blockedQuantity = TNumbersFactory.createNumber(rs.getBigDecimal(2));
            } else {
                lock.close();
                throw new DetailedException("[TPcmDbLib:quantityChange]" + lock.getUrl() + " Brak stanu dla produktu");
            }
            m.close();
            // 1: block, 2: release the block, 3: release the block and put the quantity back in stock
            switch (mode) {
                case 1:
                    if (!canBeExceed) {
                        // Stock 10, blocked 7 and quantity 4 are refused because 10 < 11. With
                        // canBeExceed, the blockade may go beyond the stock.
                        if (stockQuantity.compareTo(quantity.add(blockedQuantity)) < 0) {
                            result.setBigDecimal("quantity",  TNumbersFactory.createNumber(stockQuantity).asBigDecimal());
                            result.setBoolean("result", new Boolean(false));
                            // The statement was already closed above; the finally closes it again,
                            // which JDBC allows.
                            return result;
                        }
                    }
                    blockedQuantity = blockedQuantity.add(quantity);
                    break;
                case 2:
                    blockedQuantity = blockedQuantity.subtract(quantity);
                    break;
                case 3:
                    blockedQuantity = blockedQuantity.subtract(quantity);
                    stockQuantity = stockQuantity.add(quantity);
                    break;
            }
            // An unknown mode changes nothing but still rewrites the same values, stamps Zmiana
            // and reports true.
            m = lock.prepareStatement("update IsTw set stanMag=?, blokadaMag=? where towid=? and magid =?");
            m.setBigDecimal(1, stockQuantity.asBigDecimal());
            m.setBigDecimal(2, blockedQuantity.asBigDecimal());
            m.setBigDecimal(3, new BigDecimal(TowId.intValue()));
            m.setBigDecimal(4, new BigDecimal(MagId));
            m.executeUpdate();
            m.close();
            m = lock.prepareStatement("Update Towar set Zmiana=getDate() Where TowId=?");
            m.setBigDecimal(1, new BigDecimal(TowId.intValue()));
            m.executeUpdate();
            m.close();
        } catch (SQLException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:quantityChange]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:quantityChange]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } finally {
            try {
                if (m != null) m.close();
            } catch (SQLException e) {
            }
        }
        result.setBigDecimal("quantity", TNumbersFactory.createNumber(stockQuantity).asBigDecimal());
        result.setBoolean("result", new Boolean(true));
        return result;
    }


    /**
     * Same contract as readQuantity, but reads an int; SQL NULL yields 0.
     */
    static int readCount(DbConnection lock, String psCommand) throws DetailedException {
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:countRead] Niepoprawny locker");
        }
        PreparedStatement m = null;
        int count = 0;
        int record;
        try {
            m = lock.prepareStatement(psCommand);
            ResultSet rs = m.executeQuery();
            if (rs.next()) {
                record = rs.getInt(1);
            } else {
                lock.close();
                throw new DetailedException("[TPcmDbLib:countRead]" + lock.getUrl() + " Brak danych. Nie pobrano ilości.");
            }
            m.close();
        } catch (SQLException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:countRead]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } catch (DbConnectionException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:countRead]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } finally {
            try {
                if (m != null) m.close();
            } catch (SQLException e) {
            }
        }
        return record;
    }


    /**
     * Runs sCheckText first, and any returned row blocks the deletion. IsDeleted reports what
     * deleteData returned.
     */
    static FieldAccessor deleteUnitName(DbConnection lock, Value2 UnitName_Id,
                                        String sSqlText, String sCheckText, String message) throws DetailedException {
        PreparedStatement mStat1 = null;
        int UnitNameID = 0;
        FieldStruct result = new FieldStruct();
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:deleteUnitName] Niepoprawny locker");
        }
        boolean blnRemovePossible;
        try {
            mStat1 = lock.prepareStatement(sCheckText);
            ResultSet rs1 = mStat1.executeQuery();
            if (rs1.next()) {
                mStat1.close();
                lock.close();
                // The DetailedException handler below catches this, so callers see message only as
                // the cause of the generic deletion error. On this path lock is closed twice.
                throw new DetailedException(message);
            } else {
                blnRemovePossible = deleteData(lock, sSqlText);
            }
        } catch (DetailedException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:deleteUnitName]" + lock.getUrl() + " Błąd podczas usuwania jednostki miary", e);
        } catch (SQLException e) {
            e.printStackTrace();
            lock.close();
            throw new DetailedException("[TPcmDbLib:deleteUnitName]" + lock.getUrl() + " Błąd podczas usuwania jednostki miary", e);
        } catch (DbConnectionException e) {
            e.printStackTrace();
            lock.close();
            throw new DetailedException("[TPcmDbLib:deleteUnitName]" + lock.getUrl() + " Błąd podczas usuwania jednostki miary", e);
        } finally {
            try {
                if (mStat1 != null) mStat1.close();
            } catch (SQLException e) {
            }
        }
        result.setIdentifier("UnitNameId", UnitName_Id.copy());
        result.setBoolean("IsDeleted", new Boolean(blnRemovePossible));
        return result;
    }

    /**
     * Same flow as deleteUnitName, except that the caller's fieldName keys the copied id in the
     * result.
     */
    static FieldAccessor deleteWithCheck(DbConnection lock, Value2 Id, String fieldName,
                                        String sSqlText, String sCheckText, String message) throws DetailedException {
        PreparedStatement mStat1 = null;
        int UnitNameID = 0;
        FieldStruct result = new FieldStruct();
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:udrDeleteWithCheck] Niepoprawny locker");
        }
        boolean blnRemovePossible;
        try {
            mStat1 = lock.prepareStatement(sCheckText);
            ResultSet rs1 = mStat1.executeQuery();
            if (rs1.next()) {
                mStat1.close();
                lock.close();
                // Caught below and wrapped the same way as deleteData failures.
                throw new DetailedException("[TPcmDbLib:udrDeleteWithCheck]" + lock.getUrl() + " " + message);
            } else {
                blnRemovePossible = deleteData(lock, sSqlText);
            }
        } catch (DetailedException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:udrDeleteWithCheck]" + lock.getUrl() + " ", e);
        } catch (SQLException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:udrDeleteWithCheck]" + lock.getUrl() + " ", e);
        } catch (DbConnectionException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:udrDeleteWithCheck]" + lock.getUrl() + " ", e);
        } finally {
            try {
                if (mStat1 != null) mStat1.close();
            } catch (SQLException e) {
            }
        }
        result.setIdentifier(fieldName, Id.copy());
        result.setBoolean("IsDeleted", new Boolean(blnRemovePossible));
        return result;
    }

    /**
     * Same check-then-delete flow as deleteUnitName, keyed as VatRateId.
     */
    static FieldAccessor deleteVatRate(DbConnection lock, Value2 VatRate_Id,
                                       String sSqlText, String sCheckText, String message) throws DetailedException {
        PreparedStatement mStat1 = null;
        int UnitNameID = 0;
        FieldStruct result = new FieldStruct();
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:deleteVatRate] Niepoprawny locker");
        }
        boolean blnRemovePossible;
        try {
            mStat1 = lock.prepareStatement(sCheckText);
            ResultSet rs1 = mStat1.executeQuery();
            if (rs1.next()) {
                mStat1.close();
                lock.close();
                throw new DetailedException("[TPcmDbLib:deleteVatRate]" + lock.getUrl() + " " + message);
            } else {
                blnRemovePossible = deleteData(lock, sSqlText);
            }
        } catch (DetailedException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:deleteVatRate]" + lock.getUrl() + " ", e);
        } catch (SQLException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:deleteVatRate]" + lock.getUrl() + " ", e);
        } catch (DbConnectionException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:deleteVatRate]" + lock.getUrl() + " ", e);
        } finally {
            try {
                if (mStat1 != null) mStat1.close();
            } catch (SQLException e) {
            }
        }
        result.setIdentifier("VatRateId", VatRate_Id.copy());
        result.setBoolean("IsDeleted", new Boolean(blnRemovePossible));
        return result;
    }

    /**
     * Removal goes through saveData with the caller's parameters instead of a DELETE, and
     * IsDeleted is saveData's result. Only DetailedException is caught, and lock is closed before
     * it is rethrown.
     */
    static FieldAccessor deleteCustomer(DbConnection lock, Value2 Customer_Id,
                                        String tableName, ArrayList mSqlParams) throws DetailedException {
        int CustomerID = 0;
        FieldStruct result = new FieldStruct();
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:customerDelete] Niepoprawny locker");
        }
        boolean blnRemovePossible;
        try {
		    blnRemovePossible = saveData(lock, tableName, mSqlParams);
        } catch (DetailedException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:customerDelete]" + lock.getUrl()
                    + " Błąd podczas usuwania danych z bazy", e);
        }
        result.setIdentifier("CustomerId", Customer_Id.copy());
        result.setBoolean("IsDeleted", new Boolean(blnRemovePossible));
        return result;
    }
    /**
     * Deletes one record with sql and reports it under idName with a copy of topId, with IsDeleted
     * set from deleteData. A failed delete closes the locker before the error is rethrown, so the
     * caller must not reuse it.
     */
    static FieldAccessor deleteUdr(DbConnection dbLocker, Value2 topId, String sql, String idName) throws DetailedException {
        int i;
        FieldStruct fieldStruct = new FieldStruct();
        boolean ret = false;
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:udrDelete1] Niepoprawny locker");
        }
        try {
            ret = deleteData(dbLocker, sql);
        }
        catch(DetailedException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:udrDelete1]" + dbLocker.getUrl() + " Błąd podczas usuwania danych z bazy");
        }
        fieldStruct.setIdentifier(idName, topId.copy());
        fieldStruct.setBoolean("IsDeleted", new Boolean(ret));
        return fieldStruct;
    }

    /**
     * Unlike the other deletes, the statement runs through saveData with aParams. IsDeleted
     * reports its result.
     */
    static FieldAccessor deleteProduct(DbConnection dbLocker, Value2 topId, String sql, ArrayList aParams) throws DetailedException {
        int i;
        FieldStruct fieldStruct = new FieldStruct();
        boolean ret = false;
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:productDelete] Niepoprawny locker");
        }
        try {
            ret = saveData(dbLocker, sql, aParams);
        }
        catch(DetailedException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:productDelete]" + dbLocker.getUrl() + " Błąd podczas usuwania danych z bazy");
        }
        fieldStruct.setIdentifier("ProductId", topId.copy());
        fieldStruct.setBoolean("IsDeleted", new Boolean(ret));
        return fieldStruct;
    }

    static FieldAccessor deleteCurrency(DbConnection dbLocker, Value2 topId, String sql) throws DetailedException {
        int i;
        FieldStruct fieldStruct = new FieldStruct();
        boolean ret = false;
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:currencyDelete] Niepoprawny locker");
        }
        try {
            ret = deleteData(dbLocker, sql);
        }
        catch(DetailedException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:currencyDelete]" + dbLocker.getUrl() + " Błąd podczas usuwania danych z bazy", e);
        }
        fieldStruct.setIdentifier("CurrencyId", topId.copy());
        fieldStruct.setBoolean("IsDeleted", new Boolean(ret));
        return fieldStruct;
    }

    /**
     * When testPermission is true, an operator for whom OperatorSql.hasPrivilege60 holds is
     * refused before any delete. The locker stays open on failure, and only SqlParseException and
     * DataException are wrapped, so the refusal reaches the caller unchanged.
     */
    static FieldAccessor deleteOperator(DbConnection dbLocker, Value2 topId, String sql/*deleteOperatorCmd*/, UdrIdFactory udrIdFactory, boolean testPermission) throws DetailedException {
        int i;
        FieldStruct fieldStruct = new FieldStruct();
        boolean ret = false;
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:operatorDelete] Niepoprawny locker");
        }
        try {
            //sprawndz czy operator posiada prawo logowania do pcm
            if(testPermission && OperatorSql.hasPrivilege60(dbLocker, topId, udrIdFactory)){
                throw new DetailedException("Operator z prawem logowania do PCM nie może być usunięty");
            }
            ret = deleteData(dbLocker, sql);
        }
        catch(SqlParseException | DataException e){
            throw new DetailedException("[TPcmDbLib:operatorDelete]" + dbLocker.getUrl() + " Błąd podczas usuwania operatora z bazy", e);
        }
        fieldStruct.setIdentifier("OperatorId", topId.copy());
        fieldStruct.setBoolean("IsDeleted", new Boolean(ret));
        return fieldStruct;
    }

    /**
     * Runs selectStatement and returns a cursor mapped by VatRateMapper. The statement is handed
     * to SimpleResultSet with its result set and is not closed here. On any failure the locker is
     * closed before the exception is rethrown.
     */
    static RefreshableView readVatRate(DbConnection dbLocker, String selectStatement, UdrIdFactory udrIdFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:readVatRateObject] Niepoprawny locker");
        }
        PreparedStatement prepalredStatement = null;
        SimpleResultSet result = null;
        try {
            prepalredStatement = dbLocker.prepareStatement(selectStatement);
            result = new SimpleResultSet(prepalredStatement.executeQuery(), dbLocker, prepalredStatement);
        }
        catch(SQLException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:readVatRateObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:readVatRateObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(result, new VatRateMapper(udrIdFactory));
    }

    /**
     * Reads operators through DbFactory.readIterator with an empty parameter list, passing
     * ascOrder through. A parse failure does not close the locker.
     */
    static RefreshableView readOperator(DbConnection dbLocker, String sql, UdrIdFactory udrIdFactory, boolean ascOrder) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:operatorReadObject] Niepoprawny locker");
        }
        try {
            return DbFactory.readIterator(dbLocker, sql, DbFactory.newParamList(), new OperatorRecordMapper(udrIdFactory), ascOrder);
        }
        catch(SqlParseException e){
            throw new DetailedException("[TPcmDbLib:operatorReadObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
    }

    static RefreshableView readCustomer(DbConnection dbLocker, String selectStatement, UdrIdFactory udrIdFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:customerReadObject] Niepoprawny locker");
        }
        PreparedStatement prepalredStatement = null;
        SimpleResultSet result = null;
        try {
            prepalredStatement = dbLocker.prepareStatement(selectStatement);
            result = new SimpleResultSet(prepalredStatement.executeQuery(), dbLocker, prepalredStatement);
        }
        catch(SQLException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:customerReadObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:customerReadObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(result, new CustomerMapper(udrIdFactory));
    }

    static FieldAccessor readCustomerById(DbConnection dbLocker, String selectStatement, UdrIdFactory udrIdFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:customerReadObjectById] Niepoprawny locker");
        }
        PreparedStatement prepalredStatement = null;
        SimpleResultSet result = null;
        try {
            prepalredStatement = dbLocker.prepareStatement(selectStatement);
            result = new SimpleResultSet(prepalredStatement.executeQuery(), dbLocker, prepalredStatement);
        }
        catch(SQLException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:customerReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:customerReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        // An empty result ends in the not-found error rather than an empty struct.
        RefreshableView refreshable = DataUtils.openCursor(result, new CustomerMapper(udrIdFactory));
        try {
            if(!refreshable.next()){
                throw new DetailedException("[TPcmDbLib:customerReadObjectById]" + dbLocker.getUrl() + " Brak kontrahenta w bazie");
            }
            return refreshable.getModel();
        }
        catch(DataException e){
            throw new DetailedException("[TPcmDbLib:customerReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        finally {
            // close runs after getModel has already produced the returned value. It also runs
            // after the not-found and read errors.
            refreshable.close();
        }
    }

    static FieldAccessor readOperatorById(DbConnection dbLocker, String selectStatement, UdrIdFactory uidFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:operatorReadObjectById] Niepoprawny locker");
        }
        PreparedStatement prepalredStatement = null;
        SimpleResultSet result = null;
        try {
            prepalredStatement = dbLocker.prepareStatement(selectStatement);
            result = new SimpleResultSet(prepalredStatement.executeQuery(), dbLocker, prepalredStatement);
        }
        catch(SQLException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:operatorReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:operatorReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        RefreshableView refreshable = DataUtils.openCursor(result, new OperatorRecordMapper(uidFactory));
        try {
            if(!refreshable.next()){
                throw new DetailedException("[TPcmDbLib:operatorReadObjectById" + dbLocker.getUrl() + "] Brak operatora w bazie");
            }
            return refreshable.getModel();
        }
        catch(DataException e){
            throw new DetailedException("[TPcmDbLib:operatorReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        finally {
            refreshable.close();
        }
    }

    /**
     * Saves an operator and its PCM rights in this order: optional duplicate-id check, the record
     * write through sql and aParams, the new id lookup, removal of rights 57, 58 and 59, then one
     * insert per permission list. Returns a struct mirroring the saved fields with the resolved
     * OperatorId.
     */
    static FieldAccessor saveOperator(DbConnection dbLocker, FieldAccessor fields, String sql/*insertOperatorCmd*/, ArrayList aParams, String insertPermissionsCmd, ArrayList aPermissions, String selectIdCmd, String idExistsErrMsg, boolean checkIfIdExists, String selectMaxCmd, UdrIdFactory idFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:operatorSaveObject] Niepoprawny locker");
        }
        Value2 topId;
        PreparedStatement prepalredStatement = null;
        // Stays -1 if selectMaxCmd returns no row. That value then goes into the permission
        // delete, the permission rows and the returned OperatorId.
        int maxOperatorId = -1; // ile sql max z numerem id operatora
        try {
            // Any row from selectIdCmd aborts the save with idExistsErrMsg before anything is
            // written.
            if(checkIfIdExists){
                prepalredStatement = dbLocker.prepareStatement(selectIdCmd);
                ResultSet rs = prepalredStatement.executeQuery();
                if(rs.next()){
                    prepalredStatement.close();
                    throw new DetailedException("[TPcmDbLib:operatorSaveObject]" + dbLocker.getUrl() + " " + idExistsErrMsg);
                }
                prepalredStatement.close();
            }
            // tresc rekordu
            topId = fields.getValue("OperatorId");
            saveData(dbLocker, sql, aParams);
            // dla nowych operatorow
            if(topId.isNull()){
                // The new OperatorId is not returned by the write. It is read with selectMaxCmd
                // right after it, so this query must run on the same locker after the record is
                // saved and before any permission row is written.
                Statement s = dbLocker.createStatement();
                ResultSet result = s.executeQuery(selectMaxCmd);
                if(result.next()){
                    maxOperatorId = result.getInt(1);
                }
                s.close();
            }
            // wyczysc uprawnienia z tabeli Uprawnienie
            String deletePCMRightsCmd = "Delete From Uprawnienie Where Rodzaj in(57,58,59) And UzId=";
            if(topId.isNull()){
                deletePCMRightsCmd = deletePCMRightsCmd + new Integer(maxOperatorId).toString();
            }
            else {
                deletePCMRightsCmd = deletePCMRightsCmd + new Integer(idFactory.getIntValue(topId)).toString();
            }
            prepalredStatement = dbLocker.prepareStatement(deletePCMRightsCmd);
            prepalredStatement.execute();
            prepalredStatement.close();
            // zapisz uprawnienia do tableli Uprawnienie
            for(int i=0; i<aPermissions.size(); i++){
                ArrayList aPermission = (ArrayList)aPermissions.get(i);
                if(topId.isNull()){
                    aPermission.add(new SqlParam(FieldType.INTEGER, new Integer(maxOperatorId), 1));
                }
                else {
                    aPermission.add(new SqlParam(FieldType.INTEGER, new Integer(idFactory.getIntValue(topId)), 1));
                }
                saveData(dbLocker, insertPermissionsCmd, aPermission);
                aPermission.clear();
            }
        }
        catch(SQLException e){
            // On any failure both caller lists are emptied. The locker is left open here, unlike
            // in the read and cash-transfer methods.
            aPermissions.clear();
            aParams.clear();
            throw new DetailedException("[TPcmDbLib:operatorSaveObject]" + dbLocker.getUrl() + " Błąd zapisu do bazy danych", e);
        }
        catch(Exception e){
            aParams.clear();
            aPermissions.clear();
            throw new DetailedException("[TPcmDbLib:operatorSaveObject]" + dbLocker.getUrl() + " Błąd zapisu operatora do bazy", e);
        }
        finally {
            try{
                if(prepalredStatement != null){
                    prepalredStatement.close();
                }
            }
            catch(SQLException ee){
            }
        }
        // The caller's lists are emptied on success as well as on failure, so callers must rebuild
        // them for each save.
        aParams.clear();
        aPermissions.clear();
        // struktura dla opakowania tableli Operator
        FieldStruct fieldStruct = new FieldStruct();
        if(topId.isNull()){
            // dla nowego rekordu
            fieldStruct.setIdentifier("OperatorId", idFactory.intId(maxOperatorId));
        }
        else{
            fieldStruct.setIdentifier("OperatorId", topId.copy());
        }
        try {
            fieldStruct.setString("Identifier", fields.getString("Identifier"));
            fieldStruct.setString("Name", fields.getString("Name"));
            fieldStruct.setString("FamilyName", fields.getString("FamilyName"));
            fieldStruct.setString("Description", fields.getString("Description"));
            fieldStruct.setString("EncodedPassword", fields.getString("EncodedPassword"));
            fieldStruct.setString("RoleKey", fields.getString("RoleKey"));
            fieldStruct.setString("RoleName", fields.getString("RoleName"));
            fieldStruct.setBoolean("IsReadOnly", fields.getBoolean("IsReadOnly"));
            fieldStruct.setBoolean("IsDeleted", fields.getBoolean("IsDeleted"));
            fieldStruct.setString("PrepaidUser", fields.getString("PrepaidUser"));
            fieldStruct.setString("PrepaidPassword", fields.getString("PrepaidPassword"));
            // pola opcjonalne
            if(fields.hasField("PosId")){
                fieldStruct.setIdentifier("PosId", fields.getValue("PosId"));
            }
            if(fields.hasField("IsOffline")){
                fieldStruct.setBoolean("IsOffline", fields.getBoolean("IsOffline"));
            }
            if(fields.hasField("IdCardCode")){
                fieldStruct.setString("IdCardCode", fields.getString("IdCardCode"));
            }
            if(fields.hasField("CashierNumber")){
                fieldStruct.setInteger("CashierNumber", fields.getInteger("CashierNumber"));
            }
            return fieldStruct;
        }
        catch(DataException e){
            throw new DetailedException("[TPcmDbLib:operatorSaveObject]" + dbLocker.getUrl() + " Błąd tworzenie obiektu udr", e);
        }
    }

    /**
     * Saves a cash transfer document with its positions, currency rows and its link to the cash
     * session, and returns a Dok struct. The header always goes through sql and aParams. For an
     * existing document the dependent rows are deleted first and then written again.
     */
    static FieldAccessor saveCashTransfer(DbConnection dbLocker, FieldAccessor fields, String sql/*insertCashTransferCmd*/, ArrayList aParams, String insertDocPosCmd, ArrayList aPositions, String insertDokWalutaCmd, ArrayList aParamsWaluta, String sesjaId, String selectMaxCmd, UdrIdFactory idFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:cashTransferSaveObject] Niepoprawny locker");
        }
        final String BLANK = "";
        Value2 topId;
        PreparedStatement prepalredStatement = null;
        int maxDokId = -1; // ile sql max z numerem id dokumentu
        String retId = BLANK;
        try {
            // tresc rekordu
            topId = fields.getValue("DocId");
            if(topId.isNull()){
                // dla nowego rekordu oblicz najwkisze N-ty w dniu
                prepalredStatement = dbLocker.prepareStatement("Select Max(KolejnyWDniu) From Dok Where Data=?");
                // The date comes from the parameter with index 3, so the count uses the same day
                // the document is saved under. Only the first such parameter is used.
                for(int i=0; i<aParams.size(); i++){
                    if(((SqlParam)aParams.get(i)).getIndex() == 3){
                        prepalredStatement.setTimestamp(1, (Timestamp)((SqlParam)aParams.get(i)).getValue());
                        break;
                    }
                }
                ResultSet rs = prepalredStatement.executeQuery();
                int Nasteptny = 0;
                if(rs.next()){
                	Nasteptny = rs.getInt(1);
                }
                Nasteptny++;
                // dodaj kolejny numer w dniu jako parametr
                aParams.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(Nasteptny), 4));
            }
            else{
                // dla istniejacego dokumentu wyczysc tekst dokumentu, dane o walucie do DokWaluta i dane o kasie do DokKasa
                Integer integerId = new Integer(idFactory.getIntValue(topId));
                prepalredStatement = dbLocker.prepareStatement("Delete from DokKasa Where DokId=?");
                prepalredStatement.setString(1, integerId.toString());
                prepalredStatement.executeUpdate();
                prepalredStatement.close();
                prepalredStatement = dbLocker.prepareStatement("Delete from TekstDok Where DokId=?");
                prepalredStatement.setString(1, integerId.toString());
                prepalredStatement.executeUpdate();
                prepalredStatement.close();
                prepalredStatement = dbLocker.prepareStatement("Delete from DokWaluta Where DokId=?");
                prepalredStatement.setString(1, integerId.toString());
                prepalredStatement.executeUpdate();
            }
            saveData(dbLocker, sql, aParams);
            // pobierz DokId
            if(topId.isNull()){
                Statement s = dbLocker.createStatement();
                ResultSet rs = s.executeQuery(selectMaxCmd);
                if(rs.next()){
                    maxDokId = DataUtils.toInt(rs.getObject(1));
                }
                s .close();
                retId = (new Integer(maxDokId)).toString();
            }
            else{
                retId = (new Integer(idFactory.getIntValue(topId))).toString();
            }
            // zapisz pozycje
            for(int i=0; i<aPositions.size(); i++){
                ArrayList aParamsPos = (ArrayList)aPositions.get(i);
                // retId is the decimal text of the document id. Every position and currency row
                // receives it as parameter 1, and each list is emptied after its insert.
                aParamsPos.add(new SqlParam(FieldType.NUMBER, new BigDecimal(retId), 1));
                saveData(dbLocker, insertDocPosCmd, aParamsPos);
                aParamsPos.clear();
            }
            aPositions.clear();
            // dodaj DokWalute
            for(int i=0; i<aParamsWaluta.size(); i++){
                ArrayList aParamsDokWaluta = (ArrayList)aParamsWaluta.get(i);
                aParamsDokWaluta.add(new SqlParam(FieldType.NUMBER, new BigDecimal(retId), 1));
                saveData(dbLocker, insertDokWalutaCmd, aParamsDokWaluta);
                aParamsDokWaluta.clear();
            }
            aParamsWaluta.clear();
            // informacja, ze DokId wiaze sie z daa kasa z tabela DokKasa
            PreparedStatement insertStatement = dbLocker.prepareStatement("Insert Into DokKasa(DokId,KasaId) Values(?,?)");
            insertStatement.setBigDecimal(1, new BigDecimal(retId));
            insertStatement.setBigDecimal(2, new BigDecimal(sesjaId));
            insertStatement.execute();
            insertStatement.close();
        }
        catch(SQLException e){
            dbLocker.close();
            aParams.clear();
            aPositions.clear();
            throw new DetailedException("[TPcmDbLib:cashTransferSaveObject]" + dbLocker.getUrl() + " Błąd zapisu do bazy danych", e);
        }
        catch(Exception e){
            dbLocker.close();
            aPositions.clear();
            aParams.clear();
            throw new DetailedException("[TPcmDbLib:cashTransferSaveObject]" + dbLocker.getUrl()+ " Błąd zapisu do bazy danych", e);
        }
        finally {
            try{
                if(prepalredStatement != null) {
                    prepalredStatement.close();
                }
            }
            catch(SQLException ee){
            }
        }
        aParams.clear();
        // struktura dla opakowania tableli Dok
        FieldStruct fieldStruct = new FieldStruct();
        if(topId.isNull()){
            fieldStruct.setIdentifier("DocId", idFactory.intId(maxDokId));
        }
        else{
            fieldStruct.setIdentifier("DocId", topId.copy());
        }
        try {
            fieldStruct.setIdentifier("OperatorId", fields.getValue("OperatorId"));
            fieldStruct.setInteger("DocCounter", fields.getInteger("DocCounter"));
            // A shift opening hands in the transfer record itself (Date, TransferDirection,
            // TransferValue); a cash document its own names (DateTime, DocType, TotalPaymentValue).
            boolean transfer = !fields.hasField("DocType");
            fieldStruct.setDate("Date", fields.getDate(transfer ? "Date" : "DateTime"));
            fieldStruct.setString("DocFormattedNumber", fields.getString("DocFormattedNumber"));
            // DocNumber carries the same formatted number as DocFormattedNumber.
            fieldStruct.setString("DocNumber", fields.getString("DocFormattedNumber"));
            fieldStruct.setString("Description", fields.getString("Description"));
            // Only DocType "PayIn", in any letter case, gives IN. Every other type is reported as
            // OUT.
            if(transfer ? "in".equalsIgnoreCase(fields.getString("TransferDirection")) : fields.getString("DocType").equalsIgnoreCase("PayIn")){
                fieldStruct.setString("TransferDirection", "IN");
            }
            else{
                fieldStruct.setString("TransferDirection", "OUT");
            }
            BigDecimal total = fields.getBigDecimal(transfer ? "TransferValue" : "TotalPaymentValue");
            fieldStruct.setBigDecimal("TransferValue", total);
            // The transfer is always reported in the default currency: a fresh identifier, rate
            // one, an empty code, and CurrencyValue equal to TransferValue.
            fieldStruct.setIdentifier("CurrencyId", DataUtils.newIdentifier());
            fieldStruct.setBigDecimal("CurrencyRate", TNumbersFactory.ONE.asBigDecimal());
            fieldStruct.setString("CurrencyCode", "");
            fieldStruct.setBoolean("IsDefaultCurrency", Boolean.valueOf(true));
            fieldStruct.setBigDecimal("CurrencyValue", total);
            fieldStruct.setString("OperatorFamilyName", fields.getString("OperatorFamilyName"));
            return fieldStruct;
        }
        catch(DataException e){
            throw new DetailedException("[TPcmDbLib:cashTransferSaveObject]" + dbLocker.getUrl() + " Błąd utworzenia obiektu udr", e);
        }
    }

    static RefreshableView readPaymentForm(DbConnection dbLocker, String selectStatement, UdrIdFactory idFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:paymentFormReadObject] Niepoprawny locker");
        }
        PreparedStatement prepalredStatement = null;
        SimpleResultSet result = null;
        try {
            prepalredStatement = dbLocker.prepareStatement(selectStatement);
            result = new SimpleResultSet(prepalredStatement.executeQuery(), dbLocker, prepalredStatement);
        }
        catch(SQLException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:paymentFormReadObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:paymentFormReadObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(result, new PaymentFormRowTransformer(idFactory));
    }

    /**
     * Saves a payment form through insertCmd. A new form (null PaymentFormId) with checkIfExists
     * false gets the next ParNazwa number in the PosPaymentForm group. checkIfExists must not be
     * null, since it is unboxed inside the try and would fail the save.
     */
    static FieldAccessor savePaymentForm(DbConnection dbLocker, FieldAccessor fields, String insertCmd, ArrayList aParams, Boolean checkIfExists, UdrIdFactory idFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:paymentFormSaveObject] Niepoprawny locker");
        }
        Integer iId = new Integer(0);
        Value2 topId;
        try {
            PreparedStatement prepalredStatement = null;
            // tresc rekordu
            topId = fields.getValue("PaymentFormId");
            // dla nowej formy platnosci wyznacz kolejna ParNazwa
            if(topId.isNull() && !checkIfExists){
                // nowa ParNazwa
                int Nasteptny = 0;
                // szukaj ParNazwa
                prepalredStatement = dbLocker.prepareStatement("SELECT MAX(ParNazwa) FROM Konfig Where ParGrupa='PosPaymentForm'");
                ResultSet rs = prepalredStatement.executeQuery();
                if(rs.next()){
                    // ParNazwa is stored as text, so the maximum is trimmed and parsed: a stored "
                    // 4" gives 5, passed as the string "5" in parameter 2. With no stored form the
                    // maximum is NULL and the first number is 1. A value that is not an integer
                    // fails the save with the locker closed.
                    String savedName = rs.getString(1);
                    if(savedName == null){
                        Nasteptny = 0;
                    }
                    else {
                        Nasteptny = (new Integer(savedName.trim())).intValue();
                    }
                }
                Nasteptny = Nasteptny + 1;
                iId = new Integer(Nasteptny);
                aParams.add(new SqlParam(FieldType.STRING, iId.toString(), 2));
                prepalredStatement.close();
            }
            saveData(dbLocker, insertCmd, aParams);
        }
        catch(SQLException e){
            dbLocker.close();
            aParams.clear();
            throw new DetailedException("[TPcmDbLib:paymentFormSaveObject]" + dbLocker.getUrl() + " Błąd zapisu do bazy danych", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:paymentFormSaveObject]" + dbLocker.getUrl() + " Błąd zapisu do bazy danych", e);
        }
        aParams.clear();
        // struktura dla opakowania formy platnosci
        FieldStruct fieldStruct = new FieldStruct();
        // For a new form saved with checkIfExists true no number was computed. iId is then still 0
        // and the returned id is built from 0.
        if(topId.isNull()){
            fieldStruct.setIdentifier("PaymentFormId", idFactory.intId(iId.intValue()));
        }
        else{
            fieldStruct.setIdentifier("PaymentFormId", topId.copy());
        }
        try {
            fieldStruct.setString("Name", fields.getString("Name"));
            fieldStruct.setBoolean("IsChangeAllowed", fields.getBoolean("IsChangeAllowed"));
            fieldStruct.setInteger("Type", fields.getInteger("Type"));
            fieldStruct.setBoolean("IsReadOnly", fields.getBoolean("IsReadOnly"));
            fieldStruct.setBoolean("IsDeleted", fields.getBoolean("IsDeleted"));
            if(fields.hasField("PaymentServiceName")){
                fieldStruct.setString("PaymentServiceName", fields.getString("PaymentServiceName"));
            }
            return fieldStruct;
        }
        catch(DataException e){
            throw new DetailedException("[TPcmDbLib:paymentFormSaveObject]" + dbLocker.getUrl() + " Błąd podczas tworzenia obiektu udr", e);
        }
    }

    static FieldAccessor readPaymentFormById(DbConnection dbLocker, String selectStatement, UdrIdFactory uidFactory, boolean ascOrder) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:paymentFormReadObjectById] Niepoprawny locker");
        }
        PreparedStatement prepalredStatement = null;
        SimpleResultSet result = null;
        try {
            prepalredStatement = dbLocker.prepareStatement(selectStatement);
            result = new SimpleResultSet(prepalredStatement.executeQuery(), dbLocker, prepalredStatement);
        }
        catch(SQLException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:paymentFormReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:paymentFormReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        RefreshableView refreshable = DataUtils.openCursor(result, new PaymentFormRowTransformer(uidFactory));
        try {
            if(!refreshable.next()){
                throw new DetailedException("[TPcmDbLib:paymentFormReadObjectById]" + dbLocker.getUrl() + " Brak operatora w bazie");
            }
            return refreshable.getModel();
        }
        catch(DataException e){
            throw new DetailedException("[TPcmDbLib:paymentFormReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        finally {
            // Unlike the other by-id reads, close runs only when ascOrder is true.
            if(ascOrder)
                refreshable.close();
        }
    }

    /**
     * paymentFormDelete - zapisanie do bazy informację o usunięciu formy
     * płatności argA - identyfikator formy płatności do skasowania argS -
     * argument przekazywany do operacji usuwania
     *
     * @return Utworzony obiekt klasy FieldAccessor o polach PaymentFormId, IsDeleted
     *
     */
    static FieldAccessor deletePaymentForm(DbConnection connection, Value2 argA, String argS) throws DetailedException {
        FieldStruct result;
        boolean bres;
        result = new FieldStruct();

        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:paymentFormDelete] Niepoprawny locker");
        }
        try {
            bres = deleteData(connection, argS);
        } catch (DetailedException ex) {
            // The connection is closed only when the delete fails; on success it is left open for
            // the caller.
            connection.close();
            throw new DetailedException("[TPcmDbLib:paymentFormDelete]" + connection.getUrl() + " Błąd podczas usuwania z bazy", ex);
        }

        // argA plays no part in the delete. It is only echoed back as PaymentFormId and must be
        // non-null.
        result.setIdentifier("PaymentFormId", argA.copy());
        result.setBoolean("IsDeleted", new Boolean(bres));

        return result;
    }

    /**
     * saveKasParWartoscByParNazwaAndPosName - zapisuje wartość parametru
     * w KasPar dla kasy wyszukanej wg stanowiska i magazynu
     *
     * DbConnection connection - kasaId Stanowisko, parnazwa ParNazwa,
     * parwartosc ParWartosc, stationId MagId
     */
    static void saveKasParByPosName(DbConnection connection, String kasaId, String parnazwa, String parwartosc, String stationId) throws DetailedException, MessageException {

        PreparedStatement ps;
        Integer intKasaId;
        String deleteSql;
        String insertSql;
        String sSelect;

        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwaAndPosName] Niepoprawny locker");
        }

        deleteSql = "Delete From KasPar Where KasaId=? And ParNazwa=?";
        insertSql = "Insert Into KasPar(KasaId,ParNazwa,ParWartosc) values (?,?,?)";

        intKasaId = new Integer(0);
        try {
            // Only an active till of Rodzaj 3 and type DF_PC_POS_7 at the given MagId matches. If
            // several match, the first row returned is used.
            sSelect = "Select KasaId From Kasa Where Stanowisko=? And Rodzaj=3 And MagId=? And Aktywny>0 And Typ='DF_PC_POS_7'";
            ps = connection.prepareStatement(sSelect);
            ps.setString(1, kasaId);
            // stationId must be numeric. Otherwise NumberFormatException escapes, since only SQL
            // and connection errors are caught.
            ps.setInt(2, new Integer(stationId).intValue());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                intKasaId = new Integer(rs.getInt(1));
            } else {
                ps.close();
                throw new MessageException("[TPcmDbLib:saveKasParWartoscByParNazwaAndPosName]" + connection.getUrl() + " Brak kasy o stanowisku: " + kasaId);
            }
            ps.close();
            ps = connection.prepareStatement(deleteSql);
            ps.setInt(1, intKasaId.intValue());
            ps.setString(2, parnazwa);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwaAndPosName]" + connection.getUrl() + " Błąd podczas usuwania starych informacji dla kasy", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwaAndPosName]" + connection.getUrl() + " Błąd podczas usuwania starych informacji dla kasy", e);
        }

        // The delete has already run when the insert starts, so a failed insert leaves the
        // parameter absent rather than at its old value.
        try {
            ps = connection.prepareStatement(insertSql);
            ps.setInt(1, intKasaId.intValue());
            ps.setString(2, parnazwa);
            ps.setString(3, parwartosc);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwaAndPosName]" + connection.getUrl() + " Błąd podczas wpisywania nowych informacji dla kasy", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwaAndPosName]" + connection.getUrl() + " Błąd podczas wpisywania nowych informacji dla kasy", e);
        }
    }

    /**
     * saveKasParWartoscByParNazwa - zapisuje wartość parametru w KasPar
     * wg nazwy parametru oraz identyfikatora kasy
     *
     * @param connection
     * @param parnazwa ParNazwa
     * @param parwartosc ParWartosc
     * @param kasaId KasaId
     */
    static void saveKasParByName(DbConnection connection, String parnazwa, String parwartosc, String kasaId) throws DetailedException {

        PreparedStatement ps;
        String deleteSql;
        String insertSql;

        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwa] Niepoprawny locker");
        }

        // The delete removes every existing row for this KasaId and ParNazwa, so a successful call
        // leaves one new row in their place.
        deleteSql = "Delete From KasPar Where KasaId=? And ParNazwa=?";
        insertSql = "Insert Into KasPar(KasaId,ParNazwa,ParWartosc) values (?,?,?)";

        try {
            ps = connection.prepareStatement(deleteSql);
            // kasaId must parse as an int. A non-numeric value throws NumberFormatException, which
            // is not caught.
            ps.setInt(1, new Integer(kasaId).intValue());
            ps.setString(2, parnazwa);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwa]" + connection.getUrl() + " Błąd podczas usuwania starych informacji dla kasy", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwa]" + connection.getUrl() + " Błąd podczas usuwania starych informacji dla kasy", e);
        }

        try {
            ps = connection.prepareStatement(insertSql);
            ps.setInt(1, new Integer(kasaId).intValue());
            ps.setString(2, parnazwa);
            ps.setString(3, parwartosc);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwa]" + connection.getUrl() + " Błąd podczas wpisywania nowych informacji dla kasy", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwa]" + connection.getUrl() + " Błąd podczas wpisywania nowych informacji dla kasy", e);
        }
    }

    /**
     * readKasParWartoscByParNazwa - czyta wartość parametru z KasPar wg
     * nazwy parametru oraz identyfikatora kasy
     *
     * @param connection
     * @param parnazwa ParNazwa
     * @param closeConnection czy zamknąć połączenie po odczycie
     * @param kasaId KasaId
     * @return ParWartosc
     * @throws DetailedException gdy brak danych lub błąd odczytu
     */
    static String readKasParByName(DbConnection connection, String parnazwa, boolean closeConnection, String kasaId) throws DetailedException {

        String result = "";
        PreparedStatement ps;
        String selectSql;

        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:readKasParWartoscByParNazwa] Niepoprawny locker");
        }

        selectSql = "Select ParWartosc from KasPar Where KasaId=? And ParNazwa=?";

        try {
            ps = connection.prepareStatement(selectSql);
            ps.setInt(1, new Integer(kasaId).intValue());
            ps.setString(2, parnazwa);
            ResultSet rs = ps.executeQuery();
            // Only the first matching row is read. A missing row is an error rather than an empty
            // result, and a NULL column yields null.
            if (rs.next()) {
                result = rs.getString(1);
            } else {
                ps.close();
                throw new DetailedException("[TPcmDbLib:readKasParWartoscByParNazwa]" + connection.getUrl() + " Brak danych dla kasy ");
            }
            ps.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:readKasParWartoscByParNazwa]" + connection.getUrl() + " Błąd odczytu danych dla kasy", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:readKasParWartoscByParNazwa]" + connection.getUrl() + " Błąd odczytu danych dla kasy", e);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }

        return result;
    }

    /**
     * writeKasParItem - aktualizuje parametr w KasPar, gdy wartość się
     * zmieniła, albo wstawia go, gdy go brak
     *
     * @param connection
     * @param kasaId
     * @param insertSql
     * @param field
     * @param fld wartość dodawana do wartości pola, gdy pole ma ustawioną flagę
     * @param roaming
     * @throws SQLException
     */
    private static void writeKasParItem(DbConnection connection, String kasaId, String insertSql,
            DokField field, Object fld, boolean roaming) throws SQLException {

        String updateSql;
        String selectSql;
        ArrayList paramlist;
        FieldAccessor row;

        updateSql = "Update KasPar Set ParWartosc = ? Where KasaId = ? And ParNazwa = ?";
        selectSql = "select ParWartosc from KasPar where KasaId = ? and   ParNazwa=?";

        paramlist = DbFactory.newParamList();
        // The select binds KasaId at 1 and ParNazwa at 2. The insert branch reuses this same list
        // and adds the value at 3, which matches the column order KasaId, ParNazwa, ParWartosc of
        // the insert statement passed in by the caller.
        paramlist.add(DbFactory.createParam(1, new BigDecimal(kasaId)));
        paramlist.add(DbFactory.createParam(2, field.name));
        try {
            row = DbFactory.readStructOrNull(connection, selectSql, paramlist, (RowTransformer) null, false);
            if (row != null) {
                String oldValue = row.getString("ParWartosc");
                boolean update = false;

                // The update statement takes the value first, so the list is rebuilt with KasaId
                // at 2 and ParNazwa at 3, and the switch below adds the value at 1.
                paramlist = DbFactory.newParamList();
                paramlist.add(DbFactory.createParam(2, new BigDecimal(kasaId)));
                paramlist.add(DbFactory.createParam(3, field.name));
                switch (field.type) {
                    case BIGDECIMAL:
                        BigDecimal bigValue = (BigDecimal) field.value;
                        // The extra amount is added only when the field is flagged and fld is not
                        // null.
                        if (field.flag & fld != null) {
                            bigValue = bigValue.add(new BigDecimal((String) fld));
                        }
                        // compareTo ignores scale, so 1.0 against a stored 1.00 counts as
                        // unchanged and no update is written.
                        if (new BigDecimal(oldValue).compareTo(bigValue) != 0) {
                            update = true;
                        }
                        paramlist.add(DbFactory.createParam(1, bigValue));
                        break;
                    case INTEGER:
                        Integer integerValue = (Integer) field.value;
                        if (field.flag & fld != null) {
                            // fld is parsed as a decimal and truncated to int, so "2.7" adds 2.
                            integerValue = integerValue + new BigDecimal((String) fld).intValue();
                        }
                        // The stored value must parse as an Integer. Other text throws
                        // NumberFormatException, which is not caught here.
                        if (new Integer(oldValue).compareTo(integerValue) != 0) {
                            update = true;
                        }
                        paramlist.add(DbFactory.createParam(1, integerValue));
                        break;
                    // String fields ignore both the flag and fld.
                    case STRING:
                        String stringValue = (String) field.value;
                        if (oldValue.compareTo(stringValue) != 0) {
                            update = true;
                        }
                        paramlist.add(DbFactory.createParam(1, stringValue));
                        break;
                    default:
                }
                // An unchanged value issues no update statement.
                if (update) {
                    DbFactory.write(connection, updateSql, paramlist, "", false);
                }
            } else {
                switch (field.type) {
                    case BIGDECIMAL:
                        BigDecimal bigValue = (BigDecimal) field.value;
                        if (field.flag & fld != null) {
                            bigValue = bigValue.add(new BigDecimal((String) fld));
                        }
                        paramlist.add(DbFactory.createParam(3, bigValue));
                        break;

                    case INTEGER:
                        Integer integerValue = (Integer) field.value;
                        if (field.flag & fld != null) {
                            integerValue = integerValue + new BigDecimal((String) fld).intValue();
                        }
                        paramlist.add(DbFactory.createParam(3, integerValue));
                        break;
                    case STRING:
                        paramlist.add(DbFactory.createParam(3, (String) field.value));
                        break;
                    default:
                }
                DbFactory.write(connection, insertSql, paramlist, "", false);
            }
        } catch (SqlParseException ex) {
            // Parse and data errors are rethrown as SQLException so callers handle one type; only
            // the message carries over.
            throw new SQLException(ex.getMessage());
        } catch (DataException ex) {
            throw new SQLException(ex.getMessage());
        }
    }

    /**
     * saveKasPar - zapisuje stan kasy w KasPar
     *
     * @param connection
     * @param videoInfo identyfikator zmiany
     * @param argS - KasaId
     * @param action
     * @param structSettings
     * @param argX
     * @throws DetailedException
     */
    static void saveKasPar(DbConnection connection, Value2 videoInfo, String argS,
            ShiftAction action, FieldAccessor structSettings, UdrIdFactory argX) throws DetailedException {

        String insertSql;
        String deleteSql;
        String selectSql;
        Object obj;
        String inWhoami = "";
        Integer inStand = 0;

        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:saveKasPar] Niepoprawny locker");
        }

        insertSql = "Insert Into KasPar(KasaId,ParNAzwa,ParWartosc) Values (?,?,?)";
        // The brackets make each underscore literal, so only names starting with "STAN_KASY_" are
        // removed; a bare underscore would match any single character.
        deleteSql = "delete from KasPar where KasaId = ? and   ParNazwa like 'STAN[_]KASY[_]%'";
        selectSql = "Select ParWartosc From KasPar Where KasaId = ? and   ParNazwa=?";

        try {
            if (action == ShiftAction.OPEN_SHIFT) {
                // Opening a shift first clears every STAN_KASY_ row, so each write below takes the
                // insert path. Refresh and close keep the rows and only update values that
                // changed.
                PreparedStatement ps = connection.prepareStatement(deleteSql);
                ps.setBigDecimal(1, new BigDecimal(argS));
                ps.executeUpdate();
                ps.close();

                inWhoami = structSettings.getString("OperatorName");
                inStand = structSettings.getInteger("OperatorNumber");
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NAZWISKO", inWhoami, DataType4.STRING, false), null, false);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NR_KASJERA", inStand.toString(), DataType4.STRING, false), null, false);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NUMER", inStand.toString(), DataType4.STRING, false), null, false);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_UPRAWN", "KASJER", DataType4.STRING, false), null, false);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_CZAS_ZAPISU_DO_BAZY", DateFactory.now().format2("yyyyMMddHHmmss"), DataType4.STRING, false), null, false);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_BIEZ", DateFactory.now().format2("yyyyMMddHHmmss"), DataType4.STRING, false), null, false);

                // On open, the id given to makeKasParList below becomes ShiftCashInId. For
                // ONE_POSITION the caller's value is used unchanged.
                videoInfo = structSettings.getValue("ShiftCashInId");
            }
            if (action == ShiftAction.SHIFT_REFRESH) {
                inWhoami = structSettings.getString("OperatorName");
                inStand = structSettings.getInteger("OperatorNumber");
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NAZWISKO", inWhoami, DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NR_KASJERA", inStand.toString(), DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NUMER", inStand.toString(), DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_UPRAWN", "KASJER", DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_CZAS_ZAPISU_DO_BAZY", DateFactory.now().format2("yyyyMMddHHmmss"), DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_BIEZ", DateFactory.now().format2("yyyyMMddHHmmss"), DataType4.STRING, false), null, true);

                videoInfo = structSettings.getValue("ShiftId");
            }
            if (action == ShiftAction.CLOSE_SHIFT) {
                inWhoami = structSettings.getString("OperatorName");
                inStand = structSettings.getInteger("OperatorNumber");
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NAZWISKO", inWhoami, DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NR_KASJERA", inStand.toString(), DataType4.STRING, false), null, true);
                // On close the till number is stored as "0", while the cashier number keeps the
                // operator number.
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NUMER", "0", DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_UPRAWN", "KASJER", DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_CZAS_ZAPISU_DO_BAZY", DateFactory.now().format2("yyyyMMddHHmmss"), DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_BIEZ", DateFactory.now().format2("yyyyMMddHHmmss"), DataType4.STRING, false), null, true);
            }
            // The per-position list is written only for ONE_POSITION and OPEN_SHIFT. CLOSE_SHIFT
            // and SHIFT_REFRESH stop after the status fields.
            if (action == ShiftAction.ONE_POSITION || action == ShiftAction.OPEN_SHIFT) {
                ArrayList kasPar;
                if (action == ShiftAction.SHIFT_REFRESH) {
                    kasPar = makeKasParList(connection, videoInfo, false, RoamingMode.KASPAR, argS, argX);
                } else {
                    kasPar = makeKasParList(connection, videoInfo, true, RoamingMode.KASPAR, argS, argX);
                }

                for (int i = 0; i < kasPar.size(); i++) {
                    DokField field = (DokField) kasPar.get(i);

                    obj = null;
                    // A flagged field is stored as a running total. The current ParWartosc is read
                    // and passed in, and writeKasParItem adds it to the field's value: a stored
                    // "10" plus a value of 5 writes 15. writeKasParItem casts it to String, and
                    // when no row exists nothing is added.
                    if (field.flag) {
                        PreparedStatement ps = connection.prepareStatement(selectSql);
                        ps.setBigDecimal(1, new BigDecimal(argS));
                        ps.setString(2, field.name);
                        ResultSet rows = ps.executeQuery();
                        if (rows.next()) {
                            obj = rows.getObject(1);
                        }
                        ps.close();
                    }
                    writeKasParItem(connection, argS, insertSql, field, obj, true);
                }
                kasPar.clear();
            }
        } catch (SQLException ex) {
            throw new DetailedException("[TPcmDbLib:saveKasPar]" + connection.getUrl() + " Błąd przy zapisie statusu kasy", ex);
        } catch (DataException ex) {
            throw new DetailedException("[TPcmDbLib:saveKasPar]" + connection.getUrl() + " Błąd przy zapisie statusu kasy", ex);
        } catch (DbConnectionException ex) {
            throw new DetailedException("[TPcmDbLib:saveKasPar]" + connection.getUrl() + " Błąd przy zapisie statusu kasy", ex);
        }
    }

    /**
     * Sums every active document of register kasaId that is newer than its last report. Appends
     * the totals to sqlParams and inserts the header into tableName. Then saves each detail row
     * against the new id, links the report to the register and returns the id as a string. The
     * caller's to query must return the new header id in its first column.
     */
    static String saveFiscalReport(DbConnection lockerX, String tableName, ArrayList<SqlParam> sqlParams,
        String tableNameDetail, ArrayList<ArrayList<SqlParam>> sqlParamsDetail, String kasaId, String to)
        throws DetailedException, DataException {
        if (lockerX == null)
            throw new DetailedException("[TPcmDbLib:saveFiscalReport] Niepoprawny locker");
        INumber nettoLike = TNumbersFactory.createNumber(0);
        INumber taxAmountLike = TNumbersFactory.createNumber(0);
        INumber nettoUslugiLike = TNumbersFactory.createNumber(0);
        INumber taxAmountUslugiLike = TNumbersFactory.createNumber(0);
        INumber nettoDetLike = TNumbersFactory.createNumber(0);
        INumber taxAmountDetLike = TNumbersFactory.createNumber(0);
        INumber nettoDetUslugiLike = TNumbersFactory.createNumber(0);
        INumber taxAmountDetUslugiLike = TNumbersFactory.createNumber(0);
        INumber nettoMagLike = TNumbersFactory.createNumber(0);
        INumber taxAmountMagLike = TNumbersFactory.createNumber(0);
        INumber nettoMagUslugiLike = TNumbersFactory.createNumber(0);
        INumber taxAmountMagUslugiLike = TNumbersFactory.createNumber(0);
        INumber sprzedazFakturLike = TNumbersFactory.createNumber(0);
        INumber hotelLike = TNumbersFactory.createNumber(0);
        INumber eurosMatLike = TNumbersFactory.createNumber(0);
        INumber eurosUslugiLike = TNumbersFactory.createNumber(0);
        INumber piecLike = TNumbersFactory.createNumber(0);
        INumber kosztyLike = TNumbersFactory.createNumber(0);
        INumber paliwoLike = TNumbersFactory.createNumber(0);
        INumber bonLike = TNumbersFactory.createNumber(0);
        INumber bankLike = TNumbersFactory.createNumber(0);
        INumber bybrakLike = TNumbersFactory.createNumber(0);
        INumber otherKwotaLike = TNumbersFactory.createNumber(0);

        int id;

        try {
            // kasaId is parsed with 0 as the fallback here. Below it goes straight into new
            // BigDecimal, so a non-numeric value fails there with NumberFormatException.
            int docId = ReportNumberSequence.findLastReportId(StringUtils.parseInt(kasaId, 0), lockerX, false);

            String lastId = "0";
            // With no earlier report, lastId stays "0", so every active document of the register
            // is counted.
            if (docId > 0)
                lastId = String.valueOf(docId);

            String query = "SELECT Dok.TypDok, Dok.Opcja2,Dok.Opcja1, Dok.Opcja3 ,Dok.Razem, Dok.Netto,Dok.Netto, Dok.Podatek,Dok.NettoUslugi,Dok.PodatekUslugi,Dok.NettoDet, Dok.PodatekDet,Dok.NettoDetUslugi, Dok.PodatekDetUslugi, Dok.NettoMag,Dok.PodatekMag,Dok.NettoMagUslugi,Dok.PodatekMagUslugi, Dok.Kwota1,Dok.Kwota2,Dok.Kwota3,Dok.Kwota4,Dok.Kwota5,Dok.Kwota7,Dok.Kwota10,Dok.Kwota11,Dok.Kwota6 From Dok  JOIN DokKasa ON Dok.DokId=DokKasa.DokId Where DokKasa.KASAID=? AND  Dok.DokId>" + lastId + " And Dok.Aktywny=1";

            var L_Stmt = lockerX.prepareStatement(query);
            L_Stmt.setBigDecimal(1, new BigDecimal(kasaId));
            ResultSet ResSet = L_Stmt.executeQuery();
            while (ResSet.next()) {
                int typDok = ResSet.getInt("TypDok");
                int opcja2 = ResSet.getInt("Opcja2");
                int opcja1 = ResSet.getInt("Opcja1");
                int opcja3 = ResSet.getInt("Opcja3");
                // Type 21 documents with Opcja1 equal to 1 are skipped entirely. Every other type
                // 21 document adds to all the header totals.
                if (typDok == 21) {
                    if (opcja1 == 1) {
                        continue;
                    }
                    sprzedazFakturLike = sprzedazFakturLike.add(
                            TNumbersFactory.createNumber(ResSet.getBigDecimal("Razem")));
                    nettoLike = nettoLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Netto")));
                    taxAmountLike = taxAmountLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Podatek")));
                    nettoUslugiLike = nettoUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("NettoUslugi")));
                    taxAmountUslugiLike = taxAmountUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("PodatekUslugi")));
                    nettoDetLike = nettoDetLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("NettoDet")));
                    taxAmountDetLike = taxAmountDetLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("PodatekDet")));
                    nettoDetUslugiLike = nettoDetUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("NettoDetUslugi")));
                    taxAmountDetUslugiLike = taxAmountDetUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("PodatekDetUslugi")));
                    nettoMagLike = nettoMagLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("NettoMag")));
                    taxAmountMagLike = taxAmountMagLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("PodatekMag")));
                    nettoMagUslugiLike = nettoMagUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("NettoMagUslugi")));
                    taxAmountMagUslugiLike = taxAmountMagUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("PodatekMagUslugi")));
                    hotelLike = hotelLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Kwota1")));
                    eurosMatLike = eurosMatLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Kwota2")));
                    eurosUslugiLike = eurosUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Kwota3")));
                    kosztyLike = kosztyLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Kwota4")));
                    paliwoLike = paliwoLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Kwota5")));

                    // Kwota7, Kwota10 and Kwota11 all go into one total, written at index 43.
                    otherKwotaLike = otherKwotaLike.add(TNumbersFactory.createNumber(
                                    ResSet.getBigDecimal("Kwota7")))
                            .add(TNumbersFactory.createNumber(ResSet.getBigDecimal("Kwota10")))
                            .add(TNumbersFactory.createNumber(ResSet.getBigDecimal("Kwota11")));

                    piecLike = piecLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Kwota6")));
                } else if (typDok == 54 && opcja2 == 1) {
                    if (opcja3 == 0) {
                        bonLike = bonLike.add(TNumbersFactory.createNumber(
                                ResSet.getBigDecimal("Razem")));
                    }
                } else if (typDok == 54 && opcja2 == 2) {
                    continue;
                } else if (typDok == 54 && opcja1 == 0) {
                    bonLike = bonLike.add(TNumbersFactory.createNumber(ResSet.getBigDecimal("Razem")));
                } else if (typDok == 54 && opcja1 == 1) {
                    bankLike = bankLike.add(TNumbersFactory.createNumber(ResSet.getBigDecimal("Razem")));
                }
            }
            L_Stmt.close();

            // The day counter continues from the highest KolejnyWDniu already stored for the
            // report's date. The date comes from the first caller parameter with index 3.
            var statement = lockerX.prepareStatement("Select Max(KolejnyWDniu) From Dok Where Data=?");

            for (int i = 0; i < sqlParams.size(); i++) {
                SqlParam par = sqlParams.get(i);
                if (par.getIndex() == 3) {
                    statement.setTimestamp(1, (Timestamp) par.getValue());
                    break;
                }
            }

            var ResSet3 = statement.executeQuery();
            int dayNumber = 0;
            if (ResSet3.next()) {
                dayNumber = ResSet3.getInt(1);
            }
            // With no earlier document that day, MAX is NULL and getInt gives 0, so the report
            // becomes number 1. For example, a stored maximum of 4 gives 5.
            dayNumber++;

            statement.close();

         // The third SqlParam argument is the field index the value is saved under. These indices
         // follow the caller's own parameters and must not clash with them.
         sqlParams.add(new SqlParam(FieldType.INTEGER, dayNumber, 4));
         sqlParams.add(new SqlParam(FieldType.NUMBER, nettoLike, 20));
         sqlParams.add(new SqlParam(FieldType.NUMBER, taxAmountLike, 21));
         sqlParams.add(new SqlParam(FieldType.NUMBER, nettoUslugiLike, 22));
         sqlParams.add(new SqlParam(FieldType.NUMBER, taxAmountUslugiLike, 23));
         sqlParams.add(new SqlParam(FieldType.NUMBER, nettoDetLike, 24));
         sqlParams.add(new SqlParam(FieldType.NUMBER, taxAmountDetLike, 25));
         sqlParams.add(new SqlParam(FieldType.NUMBER, nettoDetUslugiLike, 26));
         sqlParams.add(new SqlParam(FieldType.NUMBER, taxAmountDetUslugiLike, 27));
         sqlParams.add(new SqlParam(FieldType.NUMBER, nettoMagLike, 28));
         sqlParams.add(new SqlParam(FieldType.NUMBER, taxAmountMagLike, 29));
         sqlParams.add(new SqlParam(FieldType.NUMBER, nettoMagUslugiLike, 30));
         sqlParams.add(new SqlParam(FieldType.NUMBER, taxAmountMagUslugiLike, 31));
         sqlParams.add(new SqlParam(FieldType.NUMBER, sprzedazFakturLike, 32));
         sqlParams.add(new SqlParam(FieldType.NUMBER, hotelLike, 35));
         sqlParams.add(new SqlParam(FieldType.NUMBER, eurosMatLike, 36));
         sqlParams.add(new SqlParam(FieldType.NUMBER, eurosUslugiLike, 37));
         sqlParams.add(new SqlParam(FieldType.NUMBER, bonLike, 38));
         sqlParams.add(new SqlParam(FieldType.NUMBER, bankLike, 39));
         sqlParams.add(new SqlParam(FieldType.NUMBER, piecLike, 40));
         sqlParams.add(new SqlParam(FieldType.NUMBER, kosztyLike, 41));
         sqlParams.add(new SqlParam(FieldType.NUMBER, paliwoLike, 42));
         sqlParams.add(new SqlParam(FieldType.NUMBER, otherKwotaLike, 43));
         sqlParams.add(new SqlParam(FieldType.NUMBER, bybrakLike, 44));

        sqlParams.add(new SqlParam(FieldType.NUMBER, ReportNumberSequence.computeReportAmount(lastId, kasaId, lockerX, false), 51));

            // The header must be inserted before the to query can return its id, and the details
            // need that id.
            saveData(lockerX, tableName, sqlParams);

            var dokQry = lockerX.createStatement();
            ResSet = dokQry.executeQuery(to);
            if (ResSet.next()) {
                id = DataUtils.toInt(ResSet.getObject(1));
                dokQry.close();
            } else {
                // If the to query returns no row, no detail rows or register link are written.
                throw new DetailedException(lockerX.getUrl() + "Błąd zapisu raportu dobowego");
            }

            // This extra detail row uses rate -1. It sums the Netto of that rate from type 21
            // documents of the register, while tax and the two following fields stay zero.
            int amountRatesTaxAmount = -1;

            BigDecimal netto8 = new BigDecimal(0);
            BigDecimal tax8 = new BigDecimal(0);
            statement = lockerX.prepareStatement("Select R.Stawka,R.Netto From rozbicieDok R join Dok D on D.Dokid=R.DokId  JOIN DokKasa ON D.DokId=DokKasa.DokId Where DokKasa.KASAID=? And D.Dokid>=" + lastId + " And R.Stawka=-1 And D.TypDok=21");
            statement.setBigDecimal(1, new BigDecimal(kasaId));
            ResultSet ResSet2 = statement.executeQuery();

             while (ResSet2.next()) {
                    // Each amount is rounded to 4 places before adding. For example, 1.23456 and
                    // 2.00004 give 1.2346 + 2.0000 = 3.2346.
                    netto8 = netto8.add(
                            TNumbersFactory.createNumber(ResSet2.getBigDecimal(2)).round(4).asBigDecimal());
                }

            ResSet2.close();
            statement.close();

            var sqlParamsTmp = new ArrayList<SqlParam>();
            sqlParamsTmp.add(new SqlParam(FieldType.INTEGER, amountRatesTaxAmount, 2));
            sqlParamsTmp.add(new SqlParam(FieldType.NUMBER, netto8, 3));
            sqlParamsTmp.add(new SqlParam(FieldType.NUMBER, tax8, 4));
            sqlParamsTmp.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 5));
            sqlParamsTmp.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 6));

            // The rate -1 row is appended to the caller's detail rows, so it is saved in the same
            // loop as they are.
            sqlParamsDetail.add(sqlParamsTmp);

            for (int i = 0; i < sqlParamsDetail.size(); i++) {
                sqlParamsTmp = sqlParamsDetail.get(i);
                // The header id is added to every detail row as field index 1, after the caller's
                // fields.
                sqlParamsTmp.add( new SqlParam(FieldType.INTEGER, Integer.valueOf(id), 1));
                saveData(lockerX, tableNameDetail, sqlParamsTmp);
                // Each row list is emptied after it is saved, so the caller's inner lists are left
                // empty.
                sqlParamsTmp.clear();
            }

            sqlParamsDetail.clear();

            //Wpisanie przypisanych kas do raportu
            statement = lockerX.prepareStatement("Insert Into DokKasa(DokId,KasaId) Values(?,?)");
            statement.setBigDecimal(1, new BigDecimal(id));
            statement.setBigDecimal(2, new BigDecimal(kasaId));
            statement.execute();
            statement.close();

            // The document text entry is written only for a non-zero header id.
            if(id != 0)
            {
                DocTextQueries.saveDocText(lockerX, id, 24, "0", false);
            }

        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:saveFiscalReport]" + lockerX.getUrl() + " Błąd zapisu raportu dobowego", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:saveFiscalReport]" + lockerX.getUrl() + " Błąd zapisu raportu dobowego", e);
        } catch (SqlParseException e) {
            throw new DetailedException("[TPcmDbLib:saveFiscalReport]" + lockerX.getUrl() + " Błąd zapisu raportu dobowego", e);
        } finally{
            // Both caller lists are emptied whether the save succeeds or fails, so they cannot be
            // reused for a retry.
            sqlParams.clear();
            sqlParamsDetail.clear();
        }
        return Integer.valueOf(id).toString();
    }

    /**
     * Runs the caller's sql and maps the first row into a FieldStruct. The query must return 14
     * columns in the order read below, with column 1 a number that fits in an int. Returns a
     * MessageException when there is no row. The connection is always closed on exit, even on
     * failure.
     */
    static FieldAccessor getFirstNotExportedDocument(DbConnection locker, String sql, UdrIdFactory udrIdFactory) throws DetailedException, MessageException {

        if (locker == null)
            throw new DetailedException("[TPcmDbLib:getFirstNotExportedDocument] Niepoprawny locker");
        FieldStruct fieldAccessor = new FieldStruct();

        try {
            var fistUnexported = locker.prepareStatement(sql);
            var ResSet = fistUnexported.executeQuery();
            if (ResSet.next()) {

                // Only the first row is read, so the caller's sql decides which document counts as
                // first.
                fieldAccessor.setIdentifier("DocumentId", udrIdFactory.intId( ResSet.getBigDecimal(1).intValue()));
                fieldAccessor.setInteger("Type", Integer.valueOf(ResSet.getInt(2)));
                fieldAccessor.setInteger("Opcja2", Integer.valueOf(ResSet.getInt(3)));
                fieldAccessor.setInteger("Opcja3", Integer.valueOf(ResSet.getInt(4)));
                fieldAccessor.setIdentifier("OperatorId", udrIdFactory.intId(ResSet.getInt(5)));
                fieldAccessor.setBigDecimal("Czas", TNumbersFactory.createNumber(ResSet.getBigDecimal(6)).asBigDecimal());
                fieldAccessor.setDate("Data", DateFactory.fromMillis(ResSet.getTimestamp(7).getTime()).toJavaDate());
                fieldAccessor.setDate("DataDod", DateFactory.fromMillis(ResSet.getTimestamp(8).getTime()).toJavaDate());
                fieldAccessor.setInteger("Param3", Integer.valueOf(ResSet.getInt(9)));
                fieldAccessor.setInteger("Param4", Integer.valueOf(ResSet.getInt(10)));
                fieldAccessor.setBigDecimal("Razem", TNumbersFactory.createNumber(ResSet.getBigDecimal(11)).asBigDecimal());
                fieldAccessor.setInteger("Param1", Integer.valueOf(ResSet.getInt(12)));
                fieldAccessor.setInteger("Aktywny", Integer.valueOf(ResSet.getInt(13)));
                fieldAccessor.setDate("LastUpdate", DateFactory.fromMillis(ResSet.getTimestamp(14).getTime()).toJavaDate());
                fistUnexported.close();
            } else {
                fistUnexported.close();
                // This MessageException is not one of the exceptions caught below, so it reaches
                // the caller as it is. The finally block still closes the connection.
                throw new MessageException("[TPcmDbLib:getFirstNotExportedDocument]" + locker.getUrl() + " Brak dokumentów do eksportu");
            }

        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:getFirstNotExportedDocument]" + locker.getUrl() + " Błąd podczas pobierania dokumentu z bazy", e);
        } catch (DbConnectionException e) {
            throw new DetailedException("[TPcmDbLib:getFirstNotExportedDocument]" + locker.getUrl() + " Błąd podczas pobierania dokumentu z bazy", e);
        } finally{
            // The locker is closed on every path, so callers need a fresh connection for each
            // call.
            locker.close();
        }
        return fieldAccessor;
    }

  /**
   * Tworzy listę dodatkowych, specyficznych dla roamera z rodziny KasPar, pól
   * nagłówka dokumentu o Id równym tym podanym w parametrze jeśli parametr
   * endMode jest ustawiony na true lub od podanego Id w górę jeśli parametr
   * endMode jest ustawiony na false.
   * @param gateway połączenie z bazą danych
   * @param shiftDocId identyfikator roboczy dokumentu
   * @param endMode czy pobierać dane tylko dla dokumentu o podanym Id
   * @param roamingMode rodzaj roamera, dla którego tworzona jest lista pól
   * @param cashRegisterId identyfikator roboczy kasy
   * @param idFactory fabryka konwersji identyfikatorów roboczych
   * @return lista dodatkowych pól nagłówka dokumentu
   * @throws DetailedException zgłaszany w przypadku wszelkich błędów
   */
  static ArrayList<DokField> makeKasParList(DbConnection gateway, Value2 shiftDocId, Boolean endMode, RoamingMode roamingMode, String cashRegisterId, UdrIdFactory idFactory)
          throws DetailedException {

    ArrayList<DokField> kasparFields = new ArrayList<>();

    INumber liczbaStartowa = TNumbersFactory.ZERO;
    INumber kwota1 = TNumbersFactory.ZERO;
    INumber kwota2 = TNumbersFactory.ZERO;
    INumber kwota3 = TNumbersFactory.ZERO;
    INumber kwota7 = TNumbersFactory.ZERO;
    INumber kwota8 = TNumbersFactory.ZERO;
    INumber kwota9 = TNumbersFactory.ZERO;
    Integer paragonow = 0;
    Integer ilosciStornowanych = 0;
    Integer rodzaje = 0;
    INumber NT1 = TNumbersFactory.createNumber(0);
    INumber PT1 = TNumbersFactory.createNumber(0);
    INumber NT2 = TNumbersFactory.createNumber(0);
    INumber PT2 = TNumbersFactory.createNumber(0);
    INumber NT3 = TNumbersFactory.createNumber(0);
    INumber PT3 = TNumbersFactory.createNumber(0);
    INumber NT4 = TNumbersFactory.createNumber(0);
    INumber PT4 = TNumbersFactory.createNumber(0);
    INumber NT5 = TNumbersFactory.createNumber(0);
    INumber PT5 = TNumbersFactory.createNumber(0);
    INumber NT6 = TNumbersFactory.createNumber(0);
    INumber PT6 = TNumbersFactory.createNumber(0);
    INumber NT7 = TNumbersFactory.createNumber(0);
    INumber PT7 = TNumbersFactory.createNumber(0);
    INumber sumaParagonow = TNumbersFactory.createNumber(0);
    INumber sumaAnulowanych = TNumbersFactory.createNumber(0);
    INumber sumaStorno = TNumbersFactory.createNumber(0);
    INumber FP = TNumbersFactory.createNumber(0);
    INumber FV = TNumbersFactory.createNumber(0);
    INumber FVAT = TNumbersFactory.createNumber(0);
    INumber paragonyTmp = TNumbersFactory.createNumber(0);
    INumber wyplatySzybkie = TNumbersFactory.createNumber(0);
    INumber wplatySzybkieTmp = TNumbersFactory.createNumber(0);
    INumber WF = TNumbersFactory.createNumber(0);
    INumber WZ = TNumbersFactory.createNumber(0);
    TNumbersFactory.createNumber(0);
    String idsList = "";
    Integer ilePoz = 0;
    Integer docId;
    try {
      // A failed id conversion is reported before any query is built.
      docId = idFactory.getIntValue(shiftDocId);
    } catch (DataException ex) {
      throw new DetailedException("[TPcmDbLib::makeKasParList]" + gateway.getUrl() + " Błąd konwersji identyfikatora", ex);
    }

    // In endMode only the document docId is read. Otherwise the query reads every document of this
    // register from docId upward (docId included) that has the same UzId as docId.
    String sqlStatement
            = (endMode
            ? "SELECT Dok.DokId,Dok.TypDok,Dok.Opcja2,Dok.Opcja1,Dok.Opcja3,Dok.Kwota9,Dok.Razem,Dok.Netto,Dok.Podatek, Dok.NettoUslugi,Dok.PodatekUslugi,Dok.NettoDet,Dok.PodatekDet,Dok.NettoDetUslugi,Dok.PodatekDetUslugi, Dok.NettoMag, Dok.PodatekMag,Dok.NettoMagUslugi,Dok.PodatekMagUslugi,Dok.Kwota1,Dok.Kwota2,Dok.Kwota3,Dok.Kwota4,Dok.Kwota5,Dok.Kwota7,Dok.Kwota8,Dok.Kwota10,Dok.Kwota6,Dok.Kwota11 "
            + "From Dok "
            + " Where Dok.DokId=" + docId.toString()
            : "SELECT Dok.DokId,Dok.TypDok,Dok.Opcja2,Dok.Opcja1,Dok.Opcja3,Dok.Kwota9,Dok.Razem,Dok.Netto,Dok.Podatek, Dok.NettoUslugi,Dok.PodatekUslugi,Dok.NettoDet,Dok.PodatekDet,Dok.NettoDetUslugi,Dok.PodatekDetUslugi, Dok.NettoMag, Dok.PodatekMag,Dok.NettoMagUslugi,Dok.PodatekMagUslugi,Dok.Kwota1,Dok.Kwota2,Dok.Kwota3,Dok.Kwota4,Dok.Kwota5,Dok.Kwota7,Dok.Kwota8,Dok.Kwota10,Dok.Kwota6, Dok.Kwota11 "
            + "From Dok   "
            + "JOIN DokKasa ON Dok.DokId=DokKasa.DokId "
            + "Where DokKasa.KASAID=" + cashRegisterId + " AND Dok.DokId>=" + docId.toString() + " AND Dok.UzId=(Select UzId from Dok where DokID=" + docId.toString() + ")");

    try {
      PreparedStatement ps = gateway.prepareStatement(sqlStatement);
      ResultSet rs = ps.executeQuery();

      // With no rows every sum stays zero. KasPar mode then still returns the two timestamp
      // fields, and the other mode an empty WALUTA table.
      while (rs.next()) {
        int typDokumentu = rs.getInt("TypDok");
        int opcja2 = rs.getInt("Opcja2");
        int opcja1 = rs.getInt("Opcja1");
        int opcja3 = rs.getInt("Opcja3");
        double kwota9tmp = rs.getDouble("Kwota9");

        // Keeps the largest Kwota9 seen. Because it starts at zero, negative values never replace
        // it.
        if (kwota9.compareTo(TNumbersFactory.createNumber(kwota9tmp)) < 0) {
          kwota9 = TNumbersFactory.createNumber(kwota9tmp);
        }

        // Receipts with Opcja1 equal to 1 are skipped before counting, but their Kwota9 has
        // already been compared above.
        if (typDokumentu == 21) {
          if (opcja1 == 1) {
            continue;
          }
          sumaParagonow = sumaParagonow.add(TNumbersFactory.createNumber(rs.getBigDecimal("Razem")));

          paragonow++;
          NT1 = NT1.add(TNumbersFactory.createNumber(rs.getBigDecimal("Netto")));
          PT1 = PT1.add(TNumbersFactory.createNumber(rs.getBigDecimal("Podatek")));
          NT2 = NT2.add(TNumbersFactory.createNumber(rs.getBigDecimal("NettoUslugi")));
          PT2 = PT2.add(TNumbersFactory.createNumber(rs.getBigDecimal("PodatekUslugi")));
          NT3 = NT3.add(TNumbersFactory.createNumber(rs.getBigDecimal("NettoDet")));
          PT3 = PT3.add(TNumbersFactory.createNumber(rs.getBigDecimal("PodatekDet")));
          NT4 = NT4.add(TNumbersFactory.createNumber(rs.getBigDecimal("NettoDetUslugi")));
          PT4 = PT4.add(TNumbersFactory.createNumber(rs.getBigDecimal("PodatekDetUslugi")));
          NT5 = NT5.add(TNumbersFactory.createNumber(rs.getBigDecimal("NettoMag")));
          PT5 = PT5.add(TNumbersFactory.createNumber(rs.getBigDecimal("PodatekMag")));
          NT6 = NT6.add(TNumbersFactory.createNumber(rs.getBigDecimal("NettoMagUslugi")));
          PT6 = PT6.add(TNumbersFactory.createNumber(rs.getBigDecimal("PodatekMagUslugi")));

          FP = FP.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota1")));
          FV = FV.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota2")));
          FVAT = FVAT.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota3")));
          WF = WF.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota4")));
          WZ = WZ.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota5")));
          kwota7 = kwota7.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota7")));
          kwota8 = kwota8.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota8")));
          NT7 = NT7.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota10")));
          PT7 = PT7.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota6")));
          paragonyTmp = paragonyTmp.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota11")));
        } else if (typDokumentu == 59) {
          ilosciStornowanych++;
          sumaAnulowanych = sumaAnulowanych.add(TNumbersFactory.createNumber(rs.getBigDecimal("Razem")));
        } else if (typDokumentu == 54 && opcja2 == 1) { // Wpłata
          if (opcja3 == 0) {
            wplatySzybkieTmp = wplatySzybkieTmp.add(TNumbersFactory.createNumber(rs.getBigDecimal("Razem")));
          }
        } else if (typDokumentu == 54 && opcja2 == 2) { // Wypłata

        } else if (typDokumentu == 54 && opcja1 == 0) { //Wpłata szybka
          wplatySzybkieTmp = wplatySzybkieTmp.add(TNumbersFactory.createNumber(rs.getBigDecimal("Razem")));
        } else if (typDokumentu == 54 && opcja1 == 1) { //Wypłata szybka
          wyplatySzybkie = wyplatySzybkie.add(TNumbersFactory.createNumber(rs.getBigDecimal("Razem")));
        }
      }
      ps.close();

      // The join with PozDok counts item rows, not documents. In endMode it counts rows of
      // documents that depend on docId through zaleznosc; otherwise it counts TYPDOK 60 rows for
      // this register and cashier from docId up. count(*) always returns one row.
      String stornojakiesztmp = (endMode
              ? "SELECT  count(*) From Dok JOIN zaleznosc ON Dok.DokId=zaleznosc.DokId Join PozDok on PozDok.DokId=Dok.DokID Where Zaleznosc.poprzedniDokId=" + docId.toString()
              : "SELECT  count(*) From Dok JOIN DokKasa ON Dok.DokId=DokKasa.DokId Join PozDok on PozDok.DokId=Dok.DokID Where DokKasa.KASAID=" + cashRegisterId + " AND Dok.DokId>=" + docId.toString() + " AND Dok.UzId=(Select UzId from Dok where DokID=" + docId.toString() + ") AND Dok.TYPDOK=60");

      ps = gateway.prepareStatement(stornojakiesztmp);
      rs = ps.executeQuery();

      // rodzaje stays 0 if the query returns no row.
      if (rs.next()) {
        rodzaje = rs.getInt(1);
      }
      ps.close();

      // In endMode only the first Razem row is read, because rs.next() is called once. In the
      // other mode SUM returns NULL when nothing matches, which the null check below maps to zero.
      String sumaStornowany = (endMode
              ? "SELECT  Razem From Dok JOIN zaleznosc ON Dok.DokId=zaleznosc.DokId  Where Zaleznosc.poprzedniDokId=" + docId.toString()
              : "SELECT SUM(Razem) From Dok JOIN DokKasa ON Dok.DokId=DokKasa.DokId  Where DokKasa.KASAID=" + cashRegisterId + " AND Dok.DokId>=" + docId.toString() + " AND Dok.UzId=(Select UzId from Dok where DokID=" + docId.toString() + ") AND Dok.TYPDOK=60");
      ps = gateway.prepareStatement(sumaStornowany);
      rs = ps.executeQuery();

      if (rs.next()) {
        Object value = rs.getObject(1);
        if (value == null) {
          sumaStorno = sumaStorno.add(TNumbersFactory.ZERO);
        } else {
          // The cast assumes the driver returns the summed Razem as BigDecimal.
          sumaStorno = sumaStorno.add(TNumbersFactory.createNumber((BigDecimal) value));
        }
      }
      ps.close();

      INumber tygododnik;
      // Running total of receipts from docId onward, e.g. sumaParagonow 100 + FV 10 - WZ 30 - WF 5
      // - PT7 5 - kwota7 0 - paragonyTmp 10 = 60. liczbaStartowa and kwota7 start at zero, so only
      // the loop's sums move it.
      tygododnik = liczbaStartowa.add(sumaParagonow).add(FV).subtract(WZ).subtract(WF).subtract(PT7).subtract(kwota7).subtract(paragonyTmp);
      // FV is added inside tygododnik and subtracted again here, so it cancels out. Continuing the
      // example: 0 + wpłaty 20 + 60 - wypłaty 15 - FV 10 = 55.
      INumber gotowkastan = kwota1.add(wplatySzybkieTmp).add(tygododnik).subtract(wyplatySzybkie).subtract(FV);
      INumber getotowkaMiejscowy = kwota3.add(wplatySzybkieTmp).add(tygododnik);
      INumber getotowkaMiejscowyStan = kwota2.add(wyplatySzybkie).add(FV);
      // One PriceBundle per WALID, kept in order of first appearance. priceGross sums DOKKWOTA,
      // priceNet sums WALKWOTA, text holds KOD, priceDiscount holds KURS and count holds WALID.
      ArrayList table2 = new ArrayList();

      String current_walids = (endMode
              ? "select W.DOKID as DOKID,W.WALID as WALID, W.WALKWOTA as WALKWOTA, W.KURS as KURS, W.DOKKWOTA as DOKKWOTA, WALUTA.KOD as KOD "
              + "from DokWaluta W "
              + "join WAluta on W.walid=waluta.walid  "
              + "Where W.DokId=" + docId.toString()
              : "select W.DOKID as DOKID,W.WALID as WALID, W.WALKWOTA as WALKWOTA, W.KURS as KURS, W.DOKKWOTA as DOKKWOTA, WALUTA.KOD as KOD "
              + "from DokWaluta W "
              + "join WAluta on W.walid=waluta.walid "
              + "JOIN DOKKASA on W.DOkID=DokKasa.DokID "
              + " JOIN DOK on w.DOKID=DOK.DOKID "
              + " Where DokKasa.KASAID=" + cashRegisterId + " AND W.DokId>=" + docId.toString() + " AND Dok.UzId=(Select UzId from Dok where DokID=" + docId.toString() + ")");
      ps = gateway.prepareStatement(current_walids);
      rs = ps.executeQuery();
      {

        boolean isNew;
        while (rs.next()) {
          Integer tmpID = rs.getInt("WALID");

          PriceBundle pb2 = null;
          isNew = true;
          for (int a = 0; a < table2.size(); a++) {
            if (((PriceBundle) table2.get(a)).count.compareTo(tmpID) == 0) {
              isNew = false;
              pb2 = (PriceBundle) table2.get(a);
              break;
            }
          }
          if (isNew) {
            pb2 = new PriceBundle();
            table2.add(pb2);
          }

          // Relies on a new PriceBundle starting with non-null amounts, since add is called on
          // them directly.
          pb2.priceGross = pb2.priceGross.add(rs.getBigDecimal("DOKKWOTA"));
          pb2.priceNet = pb2.priceNet.add(rs.getBigDecimal("WALKWOTA"));
          pb2.text = rs.getString("KOD");
          // KOD and KURS are overwritten on every row, so the last row read for a currency decides
          // its rate.
          pb2.priceDiscount = rs.getBigDecimal("Kurs");
          // count is set after the search, so a new bundle can only be matched from the next row
          // on.
          pb2.count = tmpID;
        }
      }
      ps.close();
      if (roamingMode == RoamingMode.KASPAR) {
        for (int i = 0; i < table2.size(); i++) {
          PriceBundle pb1 = ((PriceBundle) table2.get(i));
          Integer rodzajWaluty = pb1.count;
          kasparFields.add(new DokField("STAN_KASY_WAL" + rodzajWaluty.toString() + "_NAZWA", pb1.text, DataType4.STRING, true));
          // The rate is scaled by 10^4 and amounts by 10^2, e.g. a rate of 4.2135 becomes 42135
          // and 12.50 becomes 1250.
          kasparFields.add(new DokField("STAN_KASY_WAL" + rodzajWaluty.toString() + "_KURS", pb1.priceDiscount.movePointRight(4), DataType4.BIGDECIMAL, false));
          kasparFields.add(new DokField("STAN_KASY_WAL" + rodzajWaluty.toString() + "_STAN", pb1.priceNet.movePointRight(2), DataType4.BIGDECIMAL, true));
          kasparFields.add(new DokField("STAN_KASY_WAL" + rodzajWaluty.toString() + "_BILANS", pb1.priceGross.movePointRight(2), DataType4.BIGDECIMAL, true));
        }

        // A field is added only when its value is non-zero, so a missing key means zero. The
        // amount field is only checked once the count is non-zero.
        if (!(ilosciStornowanych == 0)) {
          kasparFields.add(new DokField("STAN_KASY_IL_PAR_ANULOWANYCH", ilosciStornowanych, DataType4.INTEGER, true));
          if (!(sumaAnulowanych.compareTo(TNumbersFactory.ZERO) == 0)) {
            kasparFields.add(new DokField("STAN_KASY_WART_PAR_ANULOWANYCH", sumaAnulowanych.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
          }
        }
        if (!(paragonow == 0)) {
          kasparFields.add(new DokField("STAN_KASY_PARAGONOW", paragonow, DataType4.INTEGER, true));
          // The flag is tygododnik being non-zero, but the value written is gotowkastan. With no
          // receipts at all, the else branch writes quick payments in minus quick payments out.
          if (!(tygododnik.compareTo(TNumbersFactory.ZERO) == 0)) {
            kasparFields.add(new DokField("STAN_KASY_STANKASY", gotowkastan.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
          }
        } else {
          if (!(wplatySzybkieTmp.subtract(wyplatySzybkie).compareTo(TNumbersFactory.ZERO) == 0)) {
            kasparFields.add(new DokField("STAN_KASY_STANKASY", wplatySzybkieTmp.subtract(wyplatySzybkie).moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
          }
        }
        if (!(rodzaje == 0)) {
          kasparFields.add(new DokField("STAN_KASY_IL_STORNO", rodzaje, DataType4.INTEGER, true));
          if (!(sumaStorno.compareTo(TNumbersFactory.ZERO) == 0)) {
            kasparFields.add(new DokField("STAN_KASY_WART_STORNO", sumaStorno.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
          }
        }
        if (!(PT7.compareTo(TNumbersFactory.ZERO) == 0)) {
          kasparFields.add(new DokField("STAN_KASY_BONY", PT7.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(WF.compareTo(TNumbersFactory.ZERO) == 0)) {
          kasparFields.add(new DokField("STAN_KASY_CZEKI", WF.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(WZ.compareTo(TNumbersFactory.ZERO) == 0)) {
          kasparFields.add(new DokField("STAN_KASY_KARTY", WZ.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(NT7.compareTo(TNumbersFactory.ZERO) == 0)) {
          kasparFields.add(new DokField("STAN_KASY_DODFPLAT", NT7.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(paragonyTmp.compareTo(TNumbersFactory.ZERO) == 0)) {
          kasparFields.add(new DokField("STAN_KASY_PRZELEWY", paragonyTmp.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        // now() is called twice, so the two timestamps can differ when a second boundary passes
        // between the calls.
        kasparFields.add(new DokField("STAN_KASY_BIEZ", DateFactory.now().format("yyyyMMddHHmmss"), DataType4.STRING, false));
        kasparFields.add(new DokField("STAN_KASY_CZAS_ZAPISU_DO_BAZY", DateFactory.now().format("yyyyMMddHHmmss"), DataType4.STRING, false));
      } else {
        // In this mode amounts are written unscaled, and the currency list travels as a single
        // TABLE field that closeShift takes back out.
        kasparFields.add(new DokField("WALUTA", table2, DataType4.TABLE, false));
        if (!(ilosciStornowanych == 0)) {
          kasparFields.add(new DokField("Param1", ilosciStornowanych, DataType4.INTEGER, true));
          if (!(sumaAnulowanych.compareTo(TNumbersFactory.ZERO) == 0)) {
            kasparFields.add(new DokField("NettoUslugi", sumaAnulowanych.asBigDecimal(), DataType4.BIGDECIMAL, true));
          }
        }
        if (!(paragonow == 0)) {
          kasparFields.add(new DokField("Param5", paragonow, DataType4.INTEGER, true));
        }
        if (!(rodzaje == 0)) {
          kasparFields.add(new DokField("Param2", rodzaje, DataType4.INTEGER, true));
          if (!(sumaStorno.compareTo(TNumbersFactory.ZERO) == 0)) {
            kasparFields.add(new DokField("PodatekUslugi", sumaStorno.asBigDecimal(), DataType4.BIGDECIMAL, true));
          }
        }
        if (!(gotowkastan.isZero())) {
          kasparFields.add(new DokField("Kwota1", gotowkastan.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(PT7.isZero())) {
          kasparFields.add(new DokField("Kwota2", PT7.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(WF.isZero())) {
          kasparFields.add(new DokField("Kwota3", WF.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(WZ.isZero())) {
          kasparFields.add(new DokField("Kwota4", WZ.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(paragonyTmp.isZero())) {
          kasparFields.add(new DokField("Kwota5", paragonyTmp.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(NT7.isZero())) {
          kasparFields.add(new DokField("Kwota6", NT7.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(wplatySzybkieTmp.isZero())) {
          kasparFields.add(new DokField("Netto", wplatySzybkieTmp.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(wyplatySzybkie.isZero())) {
          kasparFields.add(new DokField("Podatek", wyplatySzybkie.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(FVAT.isZero())) {
          kasparFields.add(new DokField("NettoDet", FVAT.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(FP.isZero())) {
          kasparFields.add(new DokField("NettoMag", FP.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(FV.isZero())) {
          kasparFields.add(new DokField("PodatekMag", FV.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
      }

      return kasparFields;
    } catch (SQLException e) {
      throw new DetailedException("[PcmConnection:makeKasParListaByDokId]" + gateway.getUrl() + " Błąd podczas pobierania danych dla KasPar", e);
    } catch (DbConnectionException ex) {
      throw new DetailedException("[PcmConnection:makeKasParListaByDokId]" + gateway.getUrl() + " Błąd podczas pobierania danych dla KasPar", ex);
    }
  }

  /**
   * Zapisuje w danym dokumencie pola nagłówka KasPar wyliczone dla zmiany
   * (wraz z danymi walut) albo tylko pole Param6.
   *
   * @param connection aktywne połączenie z bazą danych
   * @param dokId identyfikator roboczy aktualizowanego dokumentu
   * @param zmianaIdValue identyfikator roboczy dokumentu, od którego liczone są pola KasPar
   * @param onlyParam6 flaga wykorzystania pola Param6 zamiast KasPar
   * @param cashRegisterId identyfikator roboczy kasy
   * @param idFactory fabryka konwersji identyfikatorów roboczych
   * @throws DetailedException zgłaszane w przypadku błędów
   */
  static void closeShift(
          DbConnection connection,
          Value2 dokId,
          Value2 zmianaIdValue,
          Boolean onlyParam6,
          String cashRegisterId,
          UdrIdFactory idFactory)
          throws DetailedException {

    // Checked first because both makeKasParList and the error messages below use the connection.
    if (connection == null) {
      throw new DetailedException("[TPcmDbLib:closeShift] Niepoprawny locker");
    }

    ArrayList currencies = null;
    ArrayList pola;
    if (!onlyParam6) {

      // Always computed for the single document with WEDRUJACY mode, so the result carries the
      // currency list as a TABLE field.
      pola = makeKasParList(connection, zmianaIdValue, true, RoamingMode.WEDRUJACY, cashRegisterId, idFactory);
      for (int i = 0; i < pola.size(); i++) {
        if (((DokField) pola.get(i)).type == DataType4.TABLE) {
          // The TABLE field is removed so that updateDokFields receives only scalar fields. break
          // ends the loop right after the removal, so the shifted indexes are never used.
          currencies = (ArrayList) ((DokField) pola.remove(i)).value;
          break;
        }
      }

    } else {
      pola = new ArrayList<>();
      // Here no currencies are saved; only Param6 is set to 1.
      pola.add(new DokField("Param6", new Integer(1), DataType4.INTEGER, true));
    }

    try {
      // Converted inside the try so that a DataException is wrapped like the database errors.
      Integer docId = idFactory.getIntValue(dokId);
      // The header fields are written before the currency rows.
      updateDokFields(connection, pola, docId);
      if (currencies != null) {
        saveDokCurrencies(connection, currencies, docId);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw new DetailedException(connection.getUrl() + "Błąd podczas aktualizacji danych statusu kasjera", ex);
    } catch (DbConnectionException ex) {
      ex.printStackTrace();
      throw new DetailedException(connection.getUrl() + "Błąd podczas aktualizacji danych statusu kasjera", ex);
    } catch (DataException ex) {
      ex.printStackTrace();
      throw new DetailedException(connection.getUrl() + "Błąd podczas aktualizacji danych statusu kasjera", ex);

    }
  }

	/**
	 * Aktualizuje podane pola rekordu Dok, a nastepnie przelicza pole RAZEM.
	 * 
	 * @param dbc      poloczenie z baza
	 * @param pole     lista pol do zmiany (DokField)
	 * @param dokument identyfikator rekordu dokumentu
	 * @throws DbConnectionException the connection exception 2
	 * @throws SQLException         the SQL exception
	 */
	private static void updateDokFields(DbConnection dbc, ArrayList pole, Integer dokument) throws SQLException, DbConnectionException, DbConnectionException {

		if (pole.size() == 0) {
			return;
		}

		String qry = "Update Dok set ";
		for (int i = 0; i < pole.size(); i++) {
			DokField pli = (DokField) pole.get(i);
			if (i > 0) {
				qry += ",";
			}
			qry += pli.name + " = ";
			if (pli.flag) {
				qry += pli.name + " + ";
			}
			qry += " ? ";
		}
		qry += (" Where DokId=" + dokument.toString());

		PreparedStatement qr1 = dbc.prepareStatement(qry);
		for (int i = 0; i < pole.size(); i++) {
			DokField pli = (DokField) pole.get(i);
			switch (pli.type) {
			case BIGDECIMAL:
				qr1.setBigDecimal(i + 1, (BigDecimal) pli.value);
				break;
			case INTEGER:
				qr1.setInt(i + 1, (Integer) pli.value);
			}
		}

		qr1.executeUpdate();
		qr1.close();
		
		// Uzupelnij suma w polu razem:
		PreparedStatement qr2 = dbc
				.prepareStatement("Update Dok Set RAZEM=Kwota1+Kwota2+Kwota3+Kwota4+Kwota5+Kwota6+Kwota7 Where DokId="
						+ dokument.toString());
		qr2.executeUpdate();
		qr2.close();

	}

	/**
	 * Zapisuje kwoty walut dokumentu w DokWaluta: dla istniejacej waluty
	 * dokumentu dodaje kwoty, w przeciwnym razie wstawia nowy rekord.
	 * 
	 * @param dbc      poloczenie z bazą
	 * @param lista    lista kwot walut (PriceBundle)
	 * @param dokument identyfikator rekordu dokumentu
	 * @throws DbConnectionException the connection exception 2
	 * @throws SQLException         the SQL exception
	 */
	private static void saveDokCurrencies(DbConnection dbc, ArrayList lista, Integer dokument)
			throws SQLException, DbConnectionException, DbConnectionException {
		int i;
		PriceBundle pb;
		for (i = 0; i < lista.size(); i++) {
			pb = (PriceBundle) lista.get(i);
			PreparedStatement qr1 = dbc.prepareStatement("Select * from DokWaluta Where DokId=? And Walid=?");
			qr1.setString(1, dokument.toString());
			qr1.setInt(2, pb.count);
			ResultSet ds = qr1.executeQuery();
			boolean exist = ds.next();
			qr1.close();
			if (exist) {
				qr1 = dbc.prepareStatement(
						"Update DokWaluta set WalKwota=WalKwota+?,Kurs=?,DokKwota=DokKwota+? Where DokId=? And WALId=?");
				qr1.setBigDecimal(1, pb.priceNet);
				qr1.setBigDecimal(2, pb.priceDiscount);
				qr1.setBigDecimal(3, pb.priceGross);
				qr1.setString(4, dokument.toString());
				qr1.setInt(5, pb.count);
				qr1.executeUpdate();
				qr1.close();
			} else {
				qr1 = dbc.prepareStatement(
						"Insert Into DokWaluta(DokID,WALID,WalKwota,Kurs,DokKwota) Values(?,?,?,?,?)");
				qr1.setInt(1, dokument);
				qr1.setInt(2, pb.count);
				qr1.setBigDecimal(3, pb.priceNet);
				qr1.setBigDecimal(4, pb.priceDiscount);
				qr1.setBigDecimal(5, pb.priceGross);
				qr1.executeUpdate();
				qr1.close();
			}
		}
	}

	// Buduje raport zamkniecia zmiany kasjera
	static FieldAccessor buildCloseShiftReport(DbConnection dbc, Value2 cashier, String tillID, UdrIdFactory udrIdFactory, boolean closeDbConnectionOnExit)
			throws DetailedException {
		if (dbc == null) {
			throw new DetailedException("[TPcmDbLib:closeShift] Niepoprawny locker");
		}

		INumber tagCashOut;
		INumber cashStart;
		INumber totalCashStart;
		INumber outcomeStart;
		INumber incomeStart;
		INumber eurCash;            // Dok.Kwota7
		INumber eurCashInCurrency;  // Dok.Kwota8
		INumber maxRate;            // Najwyzszy kurs z Dok.Kwota9

		INumber opVatNettoSell;
		INumber opVatSell;
		INumber opVatNettoSellUsl;
		INumber opVatSellUsl;
		INumber opVatNettoSellMaterial;
		INumber opVatSellMaterial;
		INumber opVatNettoSellUslMaterial;
		INumber opVatSellUslMaterial;
		INumber opVatNettoPurch;
		INumber opVatPurch;
		INumber opVatNettoPurchUsl;
		INumber opVatPurchUsl;

		INumber locOpeatorStart;    // Suma paragonow
		INumber paymentsCash;       // Dok.Kwota1
		INumber paymentsCredit;     // Dok.Kwota2
		INumber liability;
		INumber cashIn;
		INumber cashOut;
		INumber paymentsCoupon;     // Dok.Kwota6
		INumber paymentsCheckSell;  // Dok.Kwota4
		INumber paymentsCard;       // Dok.Kwota5
		INumber debt;
		INumber closeCash;          // Dok.Kwota10

		long receiptCount = 0;
		long iCountOfCanceledReceipts = 0;
		long totalCountOfStornos = 0;
		Integer docLastShift;
		Integer shiftId;

		tagCashOut = TNumbersFactory.ZERO;
		cashStart = TNumbersFactory.ZERO;
		totalCashStart = TNumbersFactory.ZERO;
		outcomeStart = TNumbersFactory.ZERO;
		incomeStart = TNumbersFactory.ZERO;
		eurCash = TNumbersFactory.ZERO;
		eurCashInCurrency = TNumbersFactory.ZERO;
		maxRate = TNumbersFactory.ZERO;

		opVatNettoSell = TNumbersFactory.createNumber(0);
		opVatSell = TNumbersFactory.createNumber(0);
		opVatNettoSellUsl = TNumbersFactory.createNumber(0);
		opVatSellUsl = TNumbersFactory.createNumber(0);
		opVatNettoSellMaterial = TNumbersFactory.createNumber(0);
		opVatSellMaterial = TNumbersFactory.createNumber(0);
		opVatNettoSellUslMaterial = TNumbersFactory.createNumber(0);
		opVatSellUslMaterial = TNumbersFactory.createNumber(0);
		opVatNettoPurch = TNumbersFactory.createNumber(0);
		opVatPurch = TNumbersFactory.createNumber(0);
		opVatNettoPurchUsl = TNumbersFactory.createNumber(0);
		opVatPurchUsl = TNumbersFactory.createNumber(0);
		locOpeatorStart = TNumbersFactory.createNumber(0);
		paymentsCash = TNumbersFactory.createNumber(0);
		paymentsCredit = TNumbersFactory.createNumber(0);
		liability = TNumbersFactory.createNumber(0);
		cashIn = TNumbersFactory.createNumber(0);
		cashOut = TNumbersFactory.createNumber(0);
		paymentsCoupon = TNumbersFactory.createNumber(0);
		paymentsCheckSell = TNumbersFactory.createNumber(0);
		paymentsCard = TNumbersFactory.createNumber(0);
		debt = TNumbersFactory.createNumber(0);
		closeCash = TNumbersFactory.createNumber(0);

		docLastShift = 0;

		try {
			shiftId = new Integer(udrIdFactory.getIntValue(cashier));
		} catch (DataException ex) {
			throw new DetailedException(
					"[TPcmDbLib:closeShift]" + dbc.getUrl() + " B\u0142\u0105d odczytu identyfikatora zmiany", ex);
		}

		String query = "";
		query += "SELECT Dok.DokId,";
		query += "Dok.TypDok,";
		query += "Dok.Opcja2,";
		query += "Dok.Opcja1,";
		query += "Dok.Kwota9,";
		query += "Dok.Razem,";
		query += "Dok.Netto,";
		query += "Dok.Podatek, ";
		query += "Dok.NettoUslugi,";
		query += "Dok.PodatekUslugi,";
		query += "Dok.NettoDet,";
		query += "Dok.PodatekDet,";
		query += "Dok.NettoDetUslugi,";
		query += "Dok.PodatekDetUslugi, ";
		query += "Dok.NettoMag, ";
		query += "Dok.PodatekMag,";
		query += "Dok.NettoMagUslugi,";
		query += "Dok.PodatekMagUslugi,";
		query += "Dok.Kwota1,";
		query += "Dok.Kwota2,";
		query += "Dok.Kwota4,";
		query += "Dok.Kwota5,";
		query += "Dok.Kwota7,";
		query += "Dok.Kwota8,";
		query += "Dok.Kwota10,";
		query += "Dok.Kwota6 ";
		query += "From Dok ";
		query += "  JOIN DokKasa ON Dok.DokId=DokKasa.DokId ";
		query += "Where DokKasa.KASAID=?";
		query += " AND Dok.DokId>=?";
		query += " AND Dok.UzId=(Select UzId from Dok where DokID=?";
		query += ")";

		INumber cash;
		INumber totalCash;
		INumber totalOutcome;
		INumber totalIncome;
		try {
			PreparedStatement qr = dbc.prepareStatement(query);
			qr.setString(1, tillID);
			qr.setInt(2, shiftId);
			qr.setInt(3, shiftId);
			ResultSet ds = qr.executeQuery();
			Integer opcja1;
			Integer typDok;
			Integer opcja2;
			double kwota9;

			while (ds.next()) {
				typDok = ds.getInt("TypDok");
				opcja2 = ds.getInt("Opcja2");
				opcja1 = ds.getInt("Opcja1");
				kwota9 = ds.getDouble("Kwota9");
				if (maxRate.compareTo(TNumbersFactory.createNumber(kwota9)) < 0) {
					maxRate = TNumbersFactory.createNumber(kwota9);
				}

				if (typDok == 21) {
					if (opcja1 == 1)
						continue;
					locOpeatorStart = locOpeatorStart
							.add(TNumbersFactory.createNumber(ds.getBigDecimal("Razem")));
					++receiptCount;
				} else if (typDok == 59) {
					++iCountOfCanceledReceipts;
					continue;
				} else if (typDok == 54 && opcja2 == 1) {
					cashIn = cashIn.add(TNumbersFactory.createNumber(ds.getBigDecimal("Razem")));
				} else if (typDok == 54 && opcja2 == 2) {
					// Nie zmienia wplat ani wyplat, liczy sie tylko do sum ponizej
				} else if (typDok == 54 && opcja1 == 0) {
					cashIn = cashIn.add(TNumbersFactory.createNumber(ds.getBigDecimal("Razem")));
				} else if (typDok == 54 && opcja1 == 1) {
					cashOut = cashOut.add(TNumbersFactory.createNumber(ds.getBigDecimal("Razem")));
				} else {
					continue;
				}

				opVatNettoSell = opVatNettoSell.add(TNumbersFactory.createNumber(ds.getBigDecimal("Netto")));
				opVatSell = opVatSell.add(TNumbersFactory.createNumber(ds.getBigDecimal("Podatek")));
				opVatNettoSellUsl = opVatNettoSellUsl.add(TNumbersFactory.createNumber(ds.getBigDecimal("NettoUslugi")));
				opVatSellUsl = opVatSellUsl.add(TNumbersFactory.createNumber(ds.getBigDecimal("PodatekUslugi")));
				opVatNettoSellMaterial = opVatNettoSellMaterial.add(TNumbersFactory.createNumber(ds.getBigDecimal("NettoDet")));
				opVatSellMaterial = opVatSellMaterial.add(TNumbersFactory.createNumber(ds.getBigDecimal("PodatekDet")));
				opVatNettoSellUslMaterial = opVatNettoSellUslMaterial.add(TNumbersFactory.createNumber(ds.getBigDecimal("NettoDetUslugi")));
				opVatSellUslMaterial = opVatSellUslMaterial.add(TNumbersFactory.createNumber(ds.getBigDecimal("PodatekDetUslugi")));
				opVatNettoPurch = opVatNettoPurch.add(TNumbersFactory.createNumber(ds.getBigDecimal("NettoMag")));
				opVatPurch = opVatPurch.add(TNumbersFactory.createNumber(ds.getBigDecimal("PodatekMag")));
				opVatNettoPurchUsl = opVatNettoPurchUsl.add(TNumbersFactory.createNumber(ds.getBigDecimal("NettoMagUslugi")));
				opVatPurchUsl = opVatPurchUsl.add(TNumbersFactory.createNumber(ds.getBigDecimal("PodatekMagUslugi")));				

				paymentsCash = paymentsCash.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota1")));
				paymentsCredit = paymentsCredit.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota2")));
				opVatNettoSellMaterial.subtract(opVatNettoSell);
				paymentsCheckSell = paymentsCheckSell.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota4")));
				paymentsCard = paymentsCard.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota5")));
				eurCash = eurCash.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota7")));
				eurCashInCurrency = eurCashInCurrency.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota8")));
				closeCash = closeCash.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota10")));
				paymentsCoupon = paymentsCoupon.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota6")));				
			}
			qr.close();

			query = "";
			query += "SELECT  count(*) ";
			query += "From Dok ";
			query += "JOIN DokKasa ON Dok.DokId=DokKasa.DokId ";
			query += "Join PozDok on PozDok.DokId=Dok.DokID ";
			query += "Where DokKasa.KASAID=?";
			query += " AND Dok.DokId>=?";
			query += " AND Dok.UzId=(Select UzId from Dok where DokID=?";
			query += ") ";
			query += "AND Dok.TYPDOK=60";

			qr = dbc.prepareStatement(query);
			qr.setString(1, tillID);
			qr.setInt(2, shiftId);
			qr.setInt(3, shiftId);
			ds = qr.executeQuery();
			totalCountOfStornos = 0;
			if (ds.next()) {
				totalCountOfStornos = ds.getInt(1);
			}
			qr.close();

			// Gotowka w PLN
			cash = cashStart.add(locOpeatorStart).add(paymentsCredit).subtract(paymentsCard)
					.subtract(paymentsCheckSell).subtract(paymentsCoupon).subtract(eurCash);
			// Calkowity gotowkowy stan kasy
			totalCash = totalCashStart.add(cashIn).add(cash).subtract(cashOut).subtract(paymentsCredit);
			totalOutcome = outcomeStart.add(cashOut).add(paymentsCredit);
			totalIncome = incomeStart.add(cashIn).add(cash);
		} catch (SQLException ex) {
			throw new DetailedException("[TPcmDbLib:closeShift]" + dbc.getUrl() + " B\u0142\u0105d zapisu raportu kasjera", ex);
		} catch (DbConnectionException ex) {
			throw new DetailedException("[TPcmDbLib:closeShift]" + dbc.getUrl() + " B\u0142\u0105d zapisu raportu kasjera", ex);
		} finally {
			if (closeDbConnectionOnExit == true)
				dbc.close();
		}

		// Raport do drukarki
		FieldStruct report = new FieldStruct();
		StructValue paymentInfo = new StructValue(DataType4.STRUCT);
		 
		report.setString("ECRNumber", new String("0"));

		// Calkowity przychod/rozchod/stan kasy:
		report.setBigDecimal("TotalIncome", totalIncome.asBigDecimal());
		report.setBigDecimal("TotalOutcome", totalOutcome.asBigDecimal());
		report.setBigDecimal("TotalRest", TNumbersFactory.ZERO.asBigDecimal());
		// Wplaty/wyplaty:
		report.setBigDecimal("TotalCashIn", cashIn.asBigDecimal());
		report.setBigDecimal("TotalCashOut", cashOut.asBigDecimal());
		report.setBigDecimal("TotalCash", totalCash.asBigDecimal());
		// Liczba paragonow
		report.setBigDecimal("TotalReceiptCount", new BigDecimal(receiptCount));
		// Liczba anulowanych paragonow
		report.setBigDecimal("TotalCanceledReceiptCount", new BigDecimal(iCountOfCanceledReceipts));
		// Ilosc storno
		report.setBigDecimal("TotalStornoCount", new BigDecimal(totalCountOfStornos));
		report.setBigDecimal("TotalDeposit", paymentsCash.asBigDecimal());
		report.setBigDecimal("TotalDepositReturned", paymentsCredit.asBigDecimal());

		// 1. PLN:
		FieldStruct xstruct = new FieldStruct();
		
		xstruct.setString("CurrencyCode", new String("PLN"));
		xstruct.setBigDecimal("CurrencyRate", TNumbersFactory.ONE.asBigDecimal());
		xstruct.setBoolean("DefaultCurrency", new Boolean(true));
		xstruct.setBigDecimal("Cash", cash.asBigDecimal());
		xstruct.setBigDecimal("CashInCurrency", cash.asBigDecimal());
		xstruct.setBigDecimal("MoneyTransfer", tagCashOut.asBigDecimal());
		xstruct.setBigDecimal("MoneyTransferInCurrency", tagCashOut.asBigDecimal());
		xstruct.setBigDecimal("Card", paymentsCard.asBigDecimal());
		xstruct.setBigDecimal("CardInCurrency", paymentsCard.asBigDecimal());
		xstruct.setString("CardCode", new String(""));
		xstruct.setBigDecimal("Check", paymentsCheckSell.asBigDecimal());
		xstruct.setBigDecimal("CheckInCurrency", paymentsCheckSell.asBigDecimal());
		xstruct.setString("CheckNumber", new String(""));
		xstruct.setBigDecimal("Credit", TNumbersFactory.ZERO.asBigDecimal());
		xstruct.setBigDecimal("CreditInCurrency", TNumbersFactory.ZERO.asBigDecimal());
		xstruct.setString("CreditCardCode", new String(""));
		xstruct.setBigDecimal("Coupon", paymentsCoupon.asBigDecimal());
		xstruct.setBigDecimal("CouponInCurrency", paymentsCoupon.asBigDecimal());
		xstruct.setBigDecimal("Residual", closeCash.asBigDecimal());
		xstruct.setBigDecimal("ResidualInCurrency", closeCash.asBigDecimal());
		xstruct.setBigDecimal("Total", totalCash.asBigDecimal());
		xstruct.setBigDecimal("TotalInCurrency", totalCash.asBigDecimal());
		xstruct.setBigDecimal("Change", TNumbersFactory.ZERO.asBigDecimal());
		xstruct.setBigDecimal("ChangeInCurrency", TNumbersFactory.ZERO.asBigDecimal());

		try {
			paymentInfo.add(xstruct);

			// 2. EUR:
			if (eurCashInCurrency.compareTo(TNumbersFactory.ZERO) > 0) {
				xstruct = new FieldStruct();			
				xstruct.setString("CurrencyCode", new String("EUR"));
				xstruct.setBigDecimal("CurrencyRate", maxRate.asBigDecimal());
				xstruct.setBoolean("DefaultCurrency", new Boolean(false));	
				xstruct.setBigDecimal("Cash", eurCash.asBigDecimal());
				xstruct.setBigDecimal("CashInCurrency", eurCashInCurrency.asBigDecimal());
				xstruct.setBigDecimal("MoneyTransfer", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("MoneyTransferInCurrency", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("Card", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("CardInCurrency", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setString("CardCode", new String(""));
				xstruct.setBigDecimal("Check", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("CheckInCurrency", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setString("CheckNumber", new String(""));
				xstruct.setBigDecimal("Credit", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("CreditInCurrency", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setString("CreditCardCode", new String(""));
				xstruct.setBigDecimal("Coupon", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("CouponInCurrency", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("Residual", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("ResidualInCurrency", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("Total", eurCash.asBigDecimal());
				xstruct.setBigDecimal("TotalInCurrency", eurCashInCurrency.asBigDecimal());
				xstruct.setBigDecimal("Change", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("ChangeInCurrency", TNumbersFactory.ZERO.asBigDecimal());	

				paymentInfo.add(xstruct);
			}
		} catch (DataException ex) {
		}
		
		report.setTable("PaymentInfo", paymentInfo);
		return report;		
	}
	
	/**
	 * Odczytuje identyfikatory towarow zwracane w pierwszej kolumnie zapytania.
	 * Zamyka polaczenie po zakonczeniu.
	 * 
	 * @param kod        zapytanie SQL
	 * @param lista      parametry zapytania
	 * @param dio        obiekt konwertera
	 * @return lista identyfikatorów towarów
	 * @throws DetailedException the detailed exception
	 */
	@SuppressWarnings("resource")
	static Value2[] readIds(DbConnection dbc, DbObjectType2 idSlownika, String kod, ArrayList lista, UdrIdFactory dio)
			throws DetailedException {
		ArrayList idx = new ArrayList();
		int kodx = -1;
		if (dbc == null) {
			throw new DetailedException("[TPcmDbLib:readID] Niepoprawny locker");
		}
		try {
			try {
				PreparedStatement qr = dbc.prepareStatement(kod);
				bindParameters(lista, qr);
				ResultSet ds = qr.executeQuery();
				while (ds.next()) {
					idx.add(dio.intId(DataUtils.toInt(ds.getObject(1))));
				}

				qr.close();
				if (idx.size() == 0) {
					throw new DetailedException("[TPcmDbLib:readID]" + dbc.getUrl() + " Nie ma towaru w bazie dla podanego kodu");
				}

				Value2[] ids = new Value2[idx.size()];
				for (int i = 0; i < idx.size(); i++) {
					ids[i] = (Value2) idx.get(i);
				}
				return ids;
			} catch (SQLException e) {
				throw new DetailedException("[TPcmDbLib:readID]" + dbc.getUrl() + " B\u0142\u0105d podczas odczytu identyfikatora", e);
			} catch (DbConnectionException ex) {
				throw new DetailedException("[TPcmDbLib:readID]" + dbc.getUrl() + " B\u0142\u0105d podczas odczytu identyfikatora", ex);
			}
		} finally {
			dbc.close();
		}
	}

	/**
	 * Odczytuje identyfikatory towarow zwracane w pierwszej kolumnie zapytania.
	 * Nie zamyka polaczenia.
	 * 
	 * @param kod        zapytanie SQL
	 * @param lista      parametry zapytania
	 * @param dio        obiekt konwertera
	 * @return lista identyfikatorów towarów
	 * @throws DetailedException the detailed exception
	 */
	@SuppressWarnings("resource")
	static Value2[] readIdsRethrow(DbConnection dbc, DbObjectType2 idSlownika, String kod, ArrayList lista, UdrIdFactory dio)
			throws DetailedException {
		ArrayList idx = new ArrayList();
		int kodx = -1;
		if (dbc == null) {
			throw new DetailedException("[TPcmDbLib:readID] Niepoprawny locker");
		}
		try {
			try {
				PreparedStatement qr = dbc.prepareStatement(kod);
				bindParameters(lista, qr);
				ResultSet ds = qr.executeQuery();
				while (ds.next()) {
					idx.add(dio.intId(DataUtils.toInt(ds.getObject(1))));
				}

				qr.close();
				if (idx.size() == 0) {
					throw new DetailedException("[TPcmDbLib:readID]" + dbc.getUrl() + " Nie ma towaru w bazie dla podanego kodu");
				}

				Value2[] ids = new Value2[idx.size()];
				for (int i = 0; i < idx.size(); i++) {
					ids[i] = (Value2) idx.get(i);
				}
				return ids;
			} catch (SQLException e) {
				throw new DetailedException("[TPcmDbLib:readID]" + dbc.getUrl() + " B\u0142\u0105d podczas odczytu identyfikatora", e);
			} catch (DbConnectionException ex) {
				throw new DetailedException("[TPcmDbLib:readID]" + dbc.getUrl() + " B\u0142\u0105d podczas odczytu identyfikatora", ex);
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Odczytuje identyfikator aktywnego kontrahenta z tablicy Kontrahent po
	 * kodzie karty.
	 * 
	 * @param kod    Kod karty
	 * @return Id kontrahenta
	 */
	static int readKontrIdByCard(DbConnection dbc, String kod, boolean closeDbConnectionOnExit)
			throws DetailedException {
		int id = 0;
		String query = "";
		String kodx = kod;

		try {
			BigInteger kodBigI = new BigInteger(kod);
			kodx = kodBigI.toString();
		} catch (RuntimeException e) {
		}

		try {
			// Apostrofy w kodzie sa podwajane, aby nie zmienialy zapytania
			query = "select KontrId from  Kontrahent Where Aktywny=1 and KodKarty='" + kodx.replace("'", "''") + "'";

			FieldAccessor rs = DbFactory.readStructOrNull(dbc, query, DbFactory.newParamList(), (RowTransformer) null, closeDbConnectionOnExit);
			
			if(rs == null){
				throw new DetailedException("[TPcmDbLib:readKontrIdByCard]" + dbc.getUrl() + " Brak kontrahenta dla karty: " + kodx);
			}else{
				return rs.getInteger("KontrId");
			}
		} catch (DataException ex) {
			ex.printStackTrace();
			throw new DetailedException(
					"[TPcmDbLib:readKontrIdByCard]" + dbc.getUrl() + " B\u0142\u0105d podczas odczytu KontrId ", ex);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
			throw new DetailedException(
					"[TPcmDbLib:readKontrIdByCard]" + dbc.getUrl() + " B\u0142\u0105d podczas odczytu KontrId ", ex);
		} finally {
			if (closeDbConnectionOnExit == true)
				dbc.close();
		}
	}

    /**
     * Odczytuje reguły rabatowe dla kontrahenta
     * @param connection połączenie do bazy
     * @param cardNumber numer karty
     * @return reguły lojalnościowe
     * @throws DetailedException
     */
    static FieldAccessor[] readLoyaltyDiscounts(DbConnection connection, String cardNumber) throws DetailedException {
        // This check sits outside the try, so the finally block never calls close on a null
        // connection.
        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRules] Niepoprawny locker");
        }

        try {
            // Odczytanie identyfikatora kontrahenta
            int kontrId = readKontrIdByCard(connection, cardNumber, false);

            // Odczytanie poziomu karty lojalnościowej kontrahenta
            ArrayList<FieldStruct> lista = new ArrayList<FieldStruct>();
            FieldAccessor rekord = DbFactory.readStructOrNull(connection, "select PoziomRabatu from Kontrahent where KontrId = " + Integer
                    .toString(kontrId), DbFactory.newParamList(), (RowTransformer) null, false);

            // A customer with no Kontrahent row is treated as level 0, so level-0 rules apply.
            int typKarty = 0;
            if (rekord != null) {
                typKarty = rekord.getInteger("PoziomRabatu");
            }

            RefreshableView rv = LoyaltyRuleLoader.loadLoyaltyRules(connection, false);

            while (rv.next()) {
                FieldAccessor charisma = rv.getModel();

                if (charisma.getInteger("TypKarty") == typKarty) {
                    String typReguly = charisma.getString("TypReguly");
                    // Uwzględniane są tylko reguły typu O oraz P
                    if (typReguly.equalsIgnoreCase("O") ||
                            typReguly.equalsIgnoreCase("P")
                    ) {
                        FieldStruct regula = new FieldStruct();
                        regula.setBigDecimal("ThresholdValue", charisma.getBigDecimal("ProgWartosci"));
                        regula.setBigDecimal("DiscountRate", charisma.getBigDecimal("Rabat"));

                        if (typReguly.equalsIgnoreCase("O")) {
                            regula.setBoolean("IsDiscountPermanent", true);
                        }
                        else {
                            regula.setBoolean("IsDiscountPermanent", false);
                        }

                        lista.add(regula);
                    }
                }

                // Reguła z TypKarty = -1 kończy odczyt
                if (charisma.getInteger("TypKarty") == -1) {
                    break;
                }
            }

            // This is reached only when the loop ends without an exception, including after the
            // break.
            rv.close();

            if (lista.size() > 0) {
                FieldAccessor regulaArray[] = new FieldAccessor[lista.size()];

                for (int i = 0; i < lista.size(); i++) {
                    regulaArray[i] = lista.get(i);
                }

                return regulaArray;
            }
            else {
                // An empty result is an error here, whereas readNonLevelLoyaltyRules returns an
                // empty array in the same case.
                throw new DetailedException("Brak reguł rabatowych dla KontrId = " + kontrId);
            }

        } catch (DataException ex) {
            throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRules]" + connection.getUrl() + " Błąd podczas odczytu reguł rabatowych "
                    + "", ex);
        } catch (SqlParseException ex) {
            throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRules]" + connection.getUrl() + " Błąd podczas odczytu reguł rabatowych "
                    + "", ex);
        } finally {
            // The caller's connection is closed on every exit, whether the method returns, throws
            // for no rules, or fails on a read. The caller must not reuse it afterwards.
            connection.close();
        }
    }

    static FieldAccessor[] readNonLevelLoyaltyRules(DbConnection connection) throws DetailedException {
        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRules] Niepoprawny locker");
        }

        try {

            ArrayList<FieldStruct> lista = new ArrayList<FieldStruct>();
            RefreshableView rv = LoyaltyRuleLoader.loadLoyaltyRules(connection, false);

            while (rv.next()) {
                FieldAccessor fa = rv.getModel();

                // Unlike readLoyaltyDiscounts, this loop does not stop at TypKarty -1. It only
                // skips those rows and reads the whole view.
                if (fa.getInteger("TypKarty") != -1 && fa.getString("TypReguly").equalsIgnoreCase("N")) {
                    FieldStruct regula = new FieldStruct();
                    regula.setBigDecimal("ThresholdValue", fa.getBigDecimal("ProgWartosci"));
                    regula.setBigDecimal("DiscountRate", fa.getBigDecimal("Rabat"));
                    regula.setInteger("DiscountLevel", fa.getInteger("TypKarty"));
                    lista.add(regula);
                }
            }

            rv.close();

            if (lista.size() > 0) {
                FieldAccessor regulaArray[] = new FieldAccessor[lista.size()];

                for (int i = 0; i < lista.size(); i++) {
                    regulaArray[i] = lista.get(i);
                }

                return regulaArray;
            }
            else {
                return new FieldAccessor[0];
            }

        } catch (DataException ex) {
            throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRules]" + connection.getUrl() + " Błąd podczas odczytu reguł rabatowych "
                    + "", ex);
        } catch (SqlParseException ex) {
            throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRules]" + connection.getUrl() + " Błąd podczas odczytu reguł rabatowych "
                    + "", ex);
        } finally {
            // As in readLoyaltyDiscounts, the connection is closed on every exit, so callers get
            // it back closed.
            connection.close();
        }
    }

    static void setCustomerDiscountRate(DbConnection connection, String cardNumber, INumber rate) throws DetailedException {
        String sqlText = ""
                + "update Kontrahent "
                + "set RabatOdb = :dRabatOdb, "
                + "Zmiana = getdate()  "
                + "where KontrId = " + Integer.toString(readKontrIdByCard(connection, cardNumber, false));

        try {
            ArrayList paramList = SqlDbQueries.newParamList();
            // The rate arrives as a percentage and is stored as a fraction, for example 15 becomes
            // 0.15.
            paramList.add(SqlDbQueries.paramBigDecimal("dRabatOdb", rate.moveDecimalPoint(-2).asBigDecimal()));
            // This method does not close the connection, unlike the rule readers.
            SqlDbQueries.executeWrite(connection, sqlText, paramList, "", true);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage());
        }
    }

    /**
     * Metoda odczytuje znacznik czasu z serwera bazy danych
     * @throws DetailedException
     */
    static Timestamp readServerTimestamp(DbConnection connection, String sql) throws DetailedException {
        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:readTimestamp] Niepoprawny locker");
        }

        try {
            Statement statement = connection.createStatement();
            ResultSet rs = statement.executeQuery(sql);
            if (rs.next()) {
                Timestamp tsB = rs.getTimestamp(1);
                Timestamp ts;
                if (tsB != null) {
                    // Rebuilding from getTime keeps millisecond precision only and drops finer
                    // nanoseconds.
                    ts = new Timestamp(tsB.getTime());
                }
                else {
                    // If the server returns a NULL time, the local clock is used instead and no
                    // error is raised.
                    ts = new Timestamp(System.currentTimeMillis());
                }
                statement.close();
                return ts;
            }
            else {
                statement.close();
                // A query that returns no row is an error, not a fallback to the local clock.
                throw new DetailedException("[TPcmDbLib:readTimestamp]" + connection.getUrl() + " Wystąpił błąd podczas odczytu danych "
                        + "z serwera");
            }
        } catch (SQLException ex) {
            throw new DetailedException("[TPcmDbLib:readTimestamp]" + connection.getUrl() + " Wystąpił błąd podczas odczytu czasu z serwera"
                    + "", ex);
        } catch (DbConnectionException ex) {
            throw new DetailedException("[TPcmDbLib:getServerTime]" + connection.getUrl() + " Wystąpił błąd braku zasobów podczas odczytu danych"
                    + " z serwera", ex);
        }
    }

    /**
     * Zwraca największą wartość KolejnyWDniu dla podanej daty (0, gdy jej brak)
     */
    static Integer getNextDayNumber(DbConnection connection, CalendarDate calDate, boolean getLocked) {
        // Unlike the readers above, a null connection yields 0 instead of an exception.
        if (connection == null) {
            return 0;
        }
        String sqlText = "Select Max(KolejnyWDniu) as Wartosc From Dok Where Data=?";
        try {
            FieldAccessor fa = DbFactory.readStructOrNull(connection, sqlText,
                    DbFactory.objectParamList(DateFactory.of(calDate.getYear(), calDate.getMonth(), calDate.getDayOfMonth())), (RowTransformer) null,
                    getLocked);
            if (fa == null) {
                return new Integer(0);
            }
            // This is the stored maximum as-is; no increment is applied here.
            Integer nr = fa.getInteger("Wartosc");
            if (nr != null) {
                return nr;
            }
            else {
                return new Integer(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
    
}
