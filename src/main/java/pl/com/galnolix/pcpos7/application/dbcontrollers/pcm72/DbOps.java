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
import unnamed.ConnectionException2;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.KonfigRepository;
import unnamed.StructValue;
import unnamed.ValueList3;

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
                if (((SqlParam)res.get(j)).getIndex()==p.getIndex()) {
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
        } catch (ConnectionException2 ce2) {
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
            boolean zBrakiem, int eksportFk, String param3) throws DetailedException {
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
        } catch (ConnectionException2 ce2) {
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
        } catch (ConnectionException2 ce2) {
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
        } catch (ConnectionException2 ce2) {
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
        } catch (ConnectionException2 ce2) {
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
        } catch (ConnectionException2 ce2) {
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
        } catch (ConnectionException2 ce2) {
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
        } catch (ConnectionException2 ce2) {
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
        } catch (ConnectionException2 ce2)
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
        } catch (ConnectionException2 ce2) {
            ce2.printStackTrace();
            throw new DetailedException("[TPcmDbLib:configValueWrite]"+locker.getUrl()+" Błąd braku zasobów podczas zapisu parametrów konfiguracyjnych", ce2);
        }
    }
    
}
