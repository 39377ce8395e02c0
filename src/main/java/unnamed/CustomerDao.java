/*
 * Reads, counts and inserts rows of the Kontrahent table, and converts a customer's option flags
 * to and from a semicolon-separated code string. Change detection works on the Zmiana column:
 * existsChangedCustomer, hasCustomersChangedAfter and the two query methods select rows with
 * Zmiana at or after a timestamp and, when an id is given, KontrId above it. The two query methods
 * order by KontrId, so batches can be read in id order. touchCustomer and insertCustomer set
 * Zmiana to the server time, so those rows pass such filters for any earlier timestamp. Queries
 * are built per dialect, with TOP for the default and LIMIT for MySQL and PostgreSQL. Methods that
 * take finishWork pass it on to the database helper they call.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CustomerDao {

    /**
     * Sprawdza czy wpływną jakieś zmiany u kontrahentów.
     * @param withReceipients - gdy false, sprawdzani są tylko odbiorcy.
     */
    public static boolean existsChangedCustomer(
        CalendarDate timestamp, int lastClientId,
        boolean withReceipients,
        DbConnection connection, boolean finishWork)
        throws SqlParseException, DataException
    {
        // Default dialect: TOP 1 stops at the first matching row, since only existence is tested.
        // With withReceipients false only rows with Odbiorca=1 are checked; a lastClientId of -1
        // or lower adds no id filter, otherwise only higher ids count.
        String sql="select top 1 * from Kontrahent where Zmiana>=? "+
                (withReceipients? "" : " and Odbiorca=1");
        if (lastClientId>-1)
            sql+=" and KontrId>"+ lastClientId;

        // MySQL and PostgreSQL have no TOP, so the same query is rebuilt with LIMIT 1 at the end;
        // the id condition has to be appended before that clause.
        if (connection.getDatabaseType()==DatabaseType.MYSQL || connection.getDatabaseType()==DatabaseType.POSTGRESQL){
            sql="select * from Kontrahent where Zmiana>=? "+
                (withReceipients? "" : " and Odbiorca=1");
            if (lastClientId>-1)
                sql+=" and KontrId>"+ lastClientId;
            sql+=" limit 1";
        }
        
        // Only the timestamp is bound, at position 1; lastClientId is an int written straight into
        // the SQL text.
        final ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1,timestamp));

        // True as soon as one row is read; no transformer is given because the row's content is
        // never used.
        if  (DbFactory.readStructOrNull(
                connection,sql,params,(RowTransformer) null,finishWork) != null)
            return true;

        return false;
    }

    public static boolean isRebateRulesEnabled(DbConnection connection) {
        // Reads the pcmparRegulyRabatowe setting; only the value 1, after trimming spaces and
        // ignoring case, enables rebate rules, so " 1 " gives true and "0" gives false.
        final String discountRulesEnabledValue = Config.getParamValue(
            connection, ConfigParameter.pcmparRegulyRabatowe);
        return discountRulesEnabledValue.trim().equalsIgnoreCase("1");
    }

    /**
     * Odczytuje kontrahentów ze znacznikiem zmian w polu Zmiana
     * większym lub równym podanemu 'timestamp'
     *
     * @param allCustomers - zwracaj wszystkie rodzaje kontrahentów
     * @param withBankAccount - dołączaj id aktywnego konta z KontoLoj
     * @param connection - objekt dostępu do bazy danych
     * @param finishWork
     * @return obiekt RefreshableView, z przelatywanną listą kontrahentów
     * @throws SqlParseException
     */
    public static RefreshableView queryCustomers(
        CalendarDate timestamp, int lastKontrId,
        boolean allCustomers, boolean withBankAccount,
        DbConnection connection, boolean finishWork)
        throws SqlParseException
    {
        // The rebate setting is read once, before the query is built, and handed to the mapper;
        // any exception from reading it is rewrapped as SqlParseException.
        final boolean isRebateRulesEnabled;
        try {
            isRebateRulesEnabled = isRebateRulesEnabled(connection);
        } catch(Exception error) {
            throw new SqlParseException(error.getMessage(), error);
        }

        String select2="";
        // With withBankAccount the select gets a subquery column KontrahentKontoId holding one
        // active KontoLoj account of the customer, written with LIMIT 1 or TOP 1 per dialect; the
        // mapper is told the column is present.
        if (withBankAccount) {
            Object param=null;
            if (connection.getDatabaseType()==DatabaseType.MYSQL || connection.getDatabaseType()==DatabaseType.POSTGRESQL)
                select2=", (Select KontoLoj.KontoId from kontoLoj where KontoLoj.KontrId=K.KontrId AND KontoLoj.Aktywne=1 limit 1)  AS KontrahentKontoId ";
            else
                select2=", (Select TOP 1 KontoLoj.KontoId from kontoLoj where KontoLoj.KontrId=K.KontrId AND KontoLoj.Aktywne=1)  AS KontrahentKontoId ";
        }
        
        String sql;
        // allCustomers left-joins Sklep so no contractor type is filtered out; IsShop, Rola and
        // NrSklepu are filled only for rows with a matching SklepId and are null otherwise.
        if (allCustomers) {
            String select = "SELECT K.*, S.SklepId as IsShop, S.Rola as Rola, S.NrSklepu as NrSklepu ";
            if (connection.getDatabaseType() == DatabaseType.MYSQL || connection.getDatabaseType() == DatabaseType.POSTGRESQL) {
                select = "SELECT K.*, S.SklepId as IsShop, S.Rola as Rola, S.NrSklepu as NrSklepu ";
            }
            select += select2;
            sql = select
                + " FROM Kontrahent K LEFT OUTER JOIN Sklep S ON (K.KontrId = S.SklepId) "
                + "WHERE K.Zmiana >= :dZmiana ";            
            // A lastKontrId of -1 or lower reads from the lowest id; ordering by KontrId means
            // passing the last id of one batch yields the rows after it.
            if (lastKontrId >- 1) 
                sql += " and K.KontrId>:dKontrId ";            
            sql +=" order by K.KontrId";
        } else {
            // Without allCustomers only rows with Odbiorca=1 are read, and no Sklep columns are
            // joined.
            String select = "SELECT * FROM Kontrahent K ";
            if (connection.getDatabaseType() == DatabaseType.MYSQL || connection.getDatabaseType() == DatabaseType.POSTGRESQL) {
                select = "SELECT * FROM Kontrahent K ";
            }
            select += select2;
            sql = select + " WHERE K.Zmiana>=:dZmiana "
                + "AND K.Odbiorca=1 ";
            if (lastKontrId >- 1) 
                sql += " and K.KontrId>:dKontrId ";            
            sql +=" order by K.KontrId";            
        }
        // The finished query goes through SqlDbQueries.limitSql with the connection and a value of
        // 500 before it is opened.
        sql = SqlDbQueries.limitSql(connection, 500, sql);

        final ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramDateTime("dZmiana",timestamp));
        params.add(SqlDbQueries.paramInt("dKontrId",lastKontrId));

        // Returns an open row iterator rather than a list; CustomerRecordMapper converts each row
        // using the rebate flag and withBankAccount.
        return SqlDbQueries.openRowIterator(
            connection, sql, 
            params, new CustomerRecordMapper(connection, isRebateRulesEnabled, withBankAccount), finishWork);
    }

    public static boolean hasCustomersChangedAfter(
        CalendarDate timestamp, int lastKontrId,
        DbConnection connection, boolean finishWork)
        throws SqlParseException
    {
        // Counts matching rows as ile; a lastKontrId above -1 restricts the count to higher ids
        // and is written straight into the SQL text.
        String sql = "select count(Zmiana) ile from Kontrahent where " +
        "Zmiana>=:dZmiana ";
        if (lastKontrId >- 1) 
            sql += " and KontrId > "+ lastKontrId;

        final ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramDateTime("dZmiana", timestamp));
        final FieldAccessor struct = SqlDbQueries.readStructOrNull(connection,sql,params,null,
                finishWork);
        try {
            // Any count above zero means a change; reading ile can raise DataException, which is
            // rewrapped with the cause kept.
            if (struct.getInteger("ile") > 0)
                return true;
        } catch (DataException error) {
            throw new SqlParseException("Sprawdzenie klientów po czasie", error);
        }
        return false;
    }

    public static RefreshableView queryCustomersTop500(
        CalendarDate timestamp, int lastKontrId,
        boolean withBankAccount,
        DbConnection connection, boolean finishWork)
        throws SqlParseException
    {
        String sql;
        String select2="";
        Object param=null;
        if (withBankAccount) {
        if (connection.getDatabaseType()==DatabaseType.MYSQL || connection.getDatabaseType()==DatabaseType.POSTGRESQL)
            select2=", (Select KontoLoj.KontoId from kontoLoj where KontoLoj.KontrId=K.KontrId AND KontoLoj.Aktywne=1 limit 1)  AS KontrahentKontoId ";
        else
            select2=", (Select TOP 1 KontoLoj.KontoId from kontoLoj where KontoLoj.KontrId=K.KontrId AND KontoLoj.Aktywne=1)  AS KontrahentKontoId ";
        }
        // The TOP 500 form is for the default dialect; MySQL and PostgreSQL use LIMIT 500 instead.
        // Both forms add select2.
        sql = "select top 500 "
            + "k.*, s.SklepId as IsShop, s.Rola as Rola, s.NrSklepu as NrSklepu "
            + select2
            + " from Kontrahent k"
            + " left outer join Sklep s on (k.KontrId = s.SklepId)"
            + " where Zmiana>=:dZmiana and KontrId>:dKontrId"
            + " order by k.KontrId";
        // MySQL and PostgreSQL rebuild the whole statement with LIMIT 500 at the end. Unlike
        // queryCustomers, the KontrId condition is always present, so a lastKontrId of -1 admits
        // every id from 0 upward.
        if (connection.getDatabaseType()==DatabaseType.MYSQL || connection.getDatabaseType()==DatabaseType.POSTGRESQL)
            sql="select "
                + "k.*, s.SklepId as IsShop, s.Rola as Rola, s.NrSklepu as NrSklepu"
                + select2
                + " from Kontrahent k"
                + " left outer join Sklep s on (k.KontrId = s.SklepId)"
                + " where Zmiana>=:dZmiana and KontrId>:dKontrId"
                + " order by k.KontrId limit 500";        
                        
        final ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramDateTime("dZmiana", timestamp));
        params.add(SqlDbQueries.paramInt("dKontrId", lastKontrId));

        // The rebate setting is read after the parameters are built and given to CustomerMapper,
        // which, unlike the mapper in queryCustomers, gets no bank-account flag.
        final boolean isRebateRulesEnabled;
        try {
            isRebateRulesEnabled = isRebateRulesEnabled(connection);
        } catch(Exception error) {
            throw new SqlParseException(error.getMessage(), error);
        }

        return SqlDbQueries.openRowIterator(
            connection, sql, params,
            new CustomerMapper(connection, isRebateRulesEnabled),
            finishWork);
    }

    public static FieldAccessor findCustomer(
        int kontrId, DbConnection connection, boolean finishWork)
        throws SqlParseException
    {

        // Reads one contractor by KontrId with all columns, converted by a CustomerRecordMapper
        // built with its no-argument constructor.
        final String sql = "SELECT Kontrahent.* " +
            " FROM Kontrahent" +
            " WHERE KontrId=:KontrId ";

        final ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("KontrId", kontrId));

        return SqlDbQueries.readStructOrNull(
            connection, sql,
            params, new CustomerRecordMapper(),
            finishWork);
    }

    /**
     * Lists 37 columns against 36 placeholders; the last column, zmiana, takes GETDATE() so a new
     * row is stamped with server time. The column order here must match positions 1 to 36 bound in
     * insertCustomer.
     */
    private static String insertSql() {
        return "INSERT INTO Kontrahent"+
            "(nazwa,naprzelewie1,naprzelewie2,skrot,"+
            " ulica,kod,miasto,telefon,  fax,email,bank,konto ,"+
            " nip,staly,dostawca,rabatdost,  formaplatdost,termPlatDost,czasRealZam,producent,"+
            "  odbiorca,rabatodb,formaplatodb,termplatodb,"+
            " maxkredyt,maxpotermplat,kodkarty,kartaaktywna,"+
            " termwaznkarty, poziomrabatu, nranalityki, kodKontr,"+
            " zakPracChron, aktywny, rezerwa1,rezerwa2,zmiana )"+
            " Values(?,?,?,?, ?,?,?,?, ?,?,?,?, ?,?,?,?, ?,?,?,?,"+
            "  ?,?,?,?, ?,?,?,?, ?,?,?,?, ?,?,?,?,GETDATE())";
    }

    public static void touchCustomer(
        Integer id,
        DbConnection connection, boolean finishWork)
        throws SqlParseException, DataException
    {
        // Sets Zmiana to server time so the row is picked up again by the change queries above for
        // any timestamp up to now.
        final String sql = "UPDATE Kontrahent SET Zmiana=GETDATE() " +
            "WHERE KontrId=:KontrId";
        final ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInteger("KontrId", id));
        // The empty string fills the extra-SQL slot that insertCustomer fills from extraSql.
        SqlDbQueries.executeWrite(connection, sql, params, "", finishWork);
    }

    private static String truncate(String text, int length) {
        // Cuts text to at most length characters, for example a 130-character name to its first
        // 120; shorter text is returned unchanged. Text must not be null.
        return text.length() > length
            ? text.substring(0, length)
            : text;
    }

    /**
     * Each enum is taken from its integer code through fromCode, and only the cases listed in each
     * switch add a code; any other constant adds nothing.
     */
    public static String encodeFlags(FieldAccessor customer) throws DataException {
        final List<String> result = new ArrayList<String>();
        // Every flag below is written only when hasField returns true for that field; the same test
        // is used throughout the insert code too.
        if (customer.hasField("ReceiverDefaultTradeLevel")) {
            final TradeLevel level = TradeLevel.fromCode(
                customer.getInteger("ReceiverDefaultTradeLevel"));
            switch (level) {
            case ADDITIONAL : result.add("PozSpDod"); break;
            case NIGHT : result.add("PozSpNoc"); break;
            case WHOLESALE: result.add("PozSpHurt"); break;
            }
        }

        if (customer.hasField("SupplierBuyPriceOnInvoice")) {
            final BuyPriceMode mode = BuyPriceMode.fromCode(
                customer.getInteger("SupplierBuyPriceOnInvoice"));
            switch (mode) {
            case BEFORE_REBATE: result.add("ZakPrzedRb"); break;
            case AFTER_REBATE: result.add("ZakPoRb"); break;
            }
        }

        if (customer.hasField("SupplierBuyValueOnInvoice")) {
            final PriceMode mode = PriceMode.fromCode(
                customer.getInteger("SupplierBuyValueOnInvoice"));
            switch (mode) {
                case BRUTTO: result.add("ZakBrutto"); break;
                case NETTO: result.add("ZakNetto"); break;
            }
        }

        if (customer.hasField("SupplierComputeVatInAnyVatRate")) {
            final VatMode mode = VatMode.fromCode(
                customer.getInteger("SupplierComputeVatInAnyVatRate"));
            switch (mode) {
                case YES: result.add("PVatT"); break;
                case NO: result.add("PVatN"); break;
            }
        }

        // Joins the codes with ';' and no trailing separator, so PozSpHurt and ZakNetto give
        // PozSpHurt;ZakNetto.
        String codes = "";
        for (int i=0; i<result.size(); ++i) {
            codes += result.get(i);
            if (i != result.size() - 1)
                codes = codes + ";";
        }

        // Loyalty points are appended through LoyaltyPointsRules.addToNumberList after the join,
        // so they follow the flag codes.
        if (customer.hasField("LoyaltyPoints")) {
            codes = LoyaltyPointsRules.addToNumberList(
                codes, TNumbersFactory.createNumber(
                    customer.getInteger("LoyaltyPoints").intValue()));
        }
        return codes;
    }

    public static FieldAccessor decodeFlags(String code) {
        // Starts from defaults so every key is present even for null input: trade level 0, the
        // three supplier fields 2, loyalty points 0.
        final FieldStruct struct = new FieldStruct();
        struct.setInteger("ReceiverDefaultTradeLevel", 0);
        struct.setInteger("SupplierBuyPriceOnInvoice", 2);
        struct.setInteger("SupplierBuyValueOnInvoice", 2);
        struct.setInteger("SupplierComputeVatInAnyVatRate", 2);
        struct.setInteger("LoyaltyPoints", 0);

        if (code == null)
            return struct;

        // Parts are matched case-insensitively and unknown parts are ignored. When two parts set
        // the same key the later one wins, so PozSpDod;PozSpHurt gives trade level 1.
        final String[] parts = code.split("[;]");
        if (parts == null || parts.length == 0)
            return struct;

        for (int i=0; i<parts.length; ++i) {
            final String part = parts[i];
            if (part.equalsIgnoreCase("PozSpDod"))
                struct.setInteger("ReceiverDefaultTradeLevel", 3);
            else if (part.equalsIgnoreCase("PozSpNoc"))
                struct.setInteger("ReceiverDefaultTradeLevel", 2);
            else if (part.equalsIgnoreCase("PozSpHurt"))
                struct.setInteger("ReceiverDefaultTradeLevel", 1);

            else if (part.equalsIgnoreCase("ZakPoRb"))
                struct.setInteger("SupplierBuyPriceOnInvoice", 0);
            else if (part.equalsIgnoreCase("ZakPrzedRb"))
                struct.setInteger("SupplierBuyPriceOnInvoice", 1);

            else if (part.equalsIgnoreCase("ZakBrutto"))
                struct.setInteger("SupplierBuyValueOnInvoice", 1);
            else if (part.equalsIgnoreCase("ZakNetto"))
                struct.setInteger("SupplierBuyValueOnInvoice", 0);           

            else if (part.equalsIgnoreCase("PVatN"))
                struct.setInteger("SupplierComputeVatInAnyVatRate", 1);
            else if (part.equalsIgnoreCase("PVatT"))
                struct.setInteger("SupplierComputeVatInAnyVatRate", 0);
        }

        // Loyalty points come from the first number that LoyaltyPointsRules.parseFirstNumber finds
        // in the whole code, not from a single part.
        struct.setInteger("LoyaltyPoints",
            LoyaltyPointsRules.parseFirstNumber(code).asInteger());
        return struct;
    }

    public static int insertCustomer(
        FieldAccessor newCustomer,
        DbConnection connection,
        String extraSql, boolean finishWork) throws SqlParseException, DataException {
        CalendarDate date;
        try {
            // Default card expiry is December 31 of the year four years after the current one; if
            // that date cannot be built, the current date is used.
            date = DateFactory.of(DateFactory.now().getYear()+4, 12, 31);
        } catch (DateException error) {
            date = DateFactory.now();
        }

        // Defaults: the contractor is active, maxpotermplat is -1, every other number is zero and
        // every text is empty.
        String Name="";
        String City="";
        String Zipcode="";
        String Street="";
        String transfLine1="";
        String transfLine2="";
        String Bankname="";
        String BankAccount="";
        String Nip="";
        String AbbrevName="";
        String Phone="";
        String Fax="";
        String Email="";
        String LoyaltyPoints="";
        BigDecimal DiscountRate=new BigDecimal(0);
        Integer DiscountLevel=0;
        Integer stały=0;
        Integer Dostawca=0;
        BigDecimal RabatDostawcy=new BigDecimal(0);
        Integer FormaPłatnościDostawcy=0;
        Integer TerminPłatnościDostawcy=0;
        Integer CzasDostawy=0;
        Integer Producent=0;
        Integer Odbiorca=0;
        Integer FormaPłatnościOdbiorcy=0;
        Integer TerminPłatnościOdbiorcy=0;
        BigDecimal MaksymalnyKredyt=new BigDecimal(0);
        Integer MaksymalneOpóźnienie=-1;
        String NrKartyLojalnościowej="";
        Integer KartaLojalnościowaAktywna=0;
        Timestamp WażnośćKartyLojalnościowej=new Timestamp(date.toDate().getTime());
        String NrAnalityki="";
        String KodKontrahenta="";
        Integer ZakładŚledzenieHistoriiZmian=0;
        int Aktywny=1;
        String Rezerwa2="";


        // Each input field is taken only when hasField is true, the value is non-null and it has the
        // expected type; otherwise the default above stays.
        if (newCustomer.hasField("name") && newCustomer.getObject("name") != null && newCustomer.getObject("name") instanceof String) {
            Name = newCustomer.getString("name");
        }
        if (newCustomer.hasField("city") && newCustomer.getObject("city") != null && newCustomer.getObject("city") instanceof String) {
            City = newCustomer.getString("city");
        }
        if (newCustomer.hasField("zipcode") && newCustomer.getObject("zipcode") != null && newCustomer.getObject("zipcode") instanceof String) {
            Zipcode = newCustomer.getString("zipcode");
        }
        if (newCustomer.hasField("street") && newCustomer.getObject("street") != null && newCustomer.getObject("street") instanceof String) {
            Street = newCustomer.getString("street");
        }
        if (newCustomer.hasField("bankname") && newCustomer.getObject("bankname") != null && newCustomer.getObject("bankname") instanceof String) {
            Bankname = newCustomer.getString("bankname");
        }
        if (newCustomer.hasField("bankAccount") && newCustomer.getObject("bankAccount") != null && newCustomer.getObject("bankAccount") instanceof String) {
            BankAccount = newCustomer.getString("bankAccount");
        }
        if (newCustomer.hasField("nip") && newCustomer.getObject("nip") != null && newCustomer.getObject("nip") instanceof String) {
            Nip = newCustomer.getString("nip");
        }
        if (newCustomer.hasField("phonenumber") && newCustomer.getObject("phonenumber") != null && newCustomer.getObject("phonenumber") instanceof String) {
            Phone = newCustomer.getString("phonenumber");
        }
        if (newCustomer.hasField("email") && newCustomer.getObject("email") != null && newCustomer.getObject("email") instanceof String) {
            Email = newCustomer.getString("email");
        }
        if (newCustomer.hasField("DiscountLevel") && newCustomer.getObject("DiscountLevel") != null && newCustomer.getObject("DiscountLevel") instanceof Integer) {
            DiscountLevel = newCustomer.getInteger("DiscountLevel");
        }
        if (newCustomer.hasField("DiscountRate") && newCustomer.getObject("DiscountRate") != null && newCustomer.getObject("DiscountRate") instanceof BigDecimal) {
            // DiscountRate is shifted two decimal places left before storing, so 15 becomes 0.15.
            DiscountRate=TNumbersFactory.createNumber(
                newCustomer.getBigDecimal("DiscountRate")).moveDecimalPoint(-2).asBigDecimal();
        }

        if (newCustomer.hasField("AbbrevName") && newCustomer.getObject("AbbrevName") != null && newCustomer.getObject("AbbrevName") instanceof String) {
            AbbrevName = newCustomer.getString("AbbrevName");
        }

        if (newCustomer.hasField("LoyaltyPoints") && newCustomer.getObject("LoyaltyPoints") != null && newCustomer.getObject("LoyaltyPoints") instanceof BigDecimal) {
            // Loyalty points become a number list via addToNumberList starting from empty text,
            // and are stored in rezerwa1, cut to 40 characters.
            LoyaltyPoints=LoyaltyPointsRules.addToNumberList("",
                TNumbersFactory.createNumber(
                    newCustomer.getBigDecimal("LoyaltyPoints")));
        }

        // Odbiorca is 1 when either IsRetailCustomer or IsCustomer is true; IsCustomer is read
        // only when IsRetailCustomer left it at 0.
        if (newCustomer.hasField("IsRetailCustomer") && newCustomer.getObject("IsRetailCustomer") != null && newCustomer.getObject("IsRetailCustomer") instanceof Boolean) {
            Odbiorca = newCustomer.getBoolean("IsRetailCustomer") ? 1 : 0;
        }
        if (Odbiorca == 0) {
            if (newCustomer.hasField("IsCustomer") && newCustomer.getObject("IsCustomer") != null && newCustomer.getObject("IsCustomer") instanceof Boolean) {
                Odbiorca = newCustomer.getBoolean("IsCustomer") ? 1 : 0;
            }
        }
        if (newCustomer.hasField("IsManufacturer") && newCustomer.getObject("IsManufacturer") != null && newCustomer.getObject("IsManufacturer") instanceof Boolean) {
            Producent = newCustomer.getBoolean("IsManufacturer") ? 1 : 0;
        }
        if (newCustomer.hasField("IsSupplier") && newCustomer.getObject("IsSupplier") != null && newCustomer.getObject("IsSupplier") instanceof Boolean) {
            Dostawca = newCustomer.getBoolean("IsSupplier") ? 1 : 0;
        }
        if (newCustomer.hasField("IsShop") && newCustomer.getObject("IsShop") != null && newCustomer.getObject("IsShop") instanceof Boolean) {
        }
        if (newCustomer.hasField("IsCentralStore") && newCustomer.getObject("IsCentralStore") != null && newCustomer.getObject("IsCentralStore") instanceof Boolean) {
        }

        // Only the first record of Cards is used. Its Date sets the expiry, its Lock is inverted
        // into the active flag so a locked card gives 0, and its CardCode becomes the card number.
        if (newCustomer.hasField("Cards") && newCustomer.getObject("Cards") != null && newCustomer.getObject("Cards") instanceof ValueList3) {
            final ValueList3 cards = newCustomer.getTable("Cards");
            if (cards.size() > 0) {
                final FieldAccessor record = (FieldAccessor)cards.getItem(0);
                if (record.hasField("Date") && record.getObject("Date") != null && record.getObject("Date") instanceof Date) {
                    WażnośćKartyLojalnościowej = new Timestamp(record.getDate("Date").getTime());
                }
                if (record.hasField("Lock") && record.getObject("Lock") != null && record.getObject("Lock") instanceof Boolean) {
                    KartaLojalnościowaAktywna =
                        record.getBoolean("Lock") ? 0 : 1;
                }
                if (record.hasField("CardCode") && record.getObject("CardCode") != null && record.getObject("CardCode") instanceof String) {
                    NrKartyLojalnościowej = record.getString("CardCode");
                }
            }
        }

        final ArrayList params = DbFactory.newParamList();
        // Positions 1 to 36 follow the column order of insertSql; text values are cut to fixed
        // lengths, such as 120 for the name and 10 for the zip code.
        params.add(DbFactory.createParam(1, truncate(Name, 120)));
        params.add(DbFactory.createParam(2, truncate(transfLine1, 40)));
        params.add(DbFactory.createParam(3, truncate(transfLine2, 40)));
        params.add(DbFactory.createParam(4, truncate(AbbrevName, 40)));
        params.add(DbFactory.createParam(5, truncate(Street, 60)));
        params.add(DbFactory.createParam(6, truncate(Zipcode, 10)));
        params.add(DbFactory.createParam(7, truncate(City, 40)));
        params.add(DbFactory.createParam(8, truncate(Phone, 60)));
        params.add(DbFactory.createParam(9, truncate(Fax, 60)));
        params.add(DbFactory.createParam(10, truncate(Email, 60)));
        params.add(DbFactory.createParam(11, truncate(Bankname, 60)));
        params.add(DbFactory.createParam(12, truncate(BankAccount, 60)));
        params.add(DbFactory.createParam(13, truncate(Nip, 40)));
        params.add(DbFactory.createParam(14, stały));
        params.add(DbFactory.createParam(15, Dostawca));
        params.add(DbFactory.createParam(16, RabatDostawcy));
        params.add(DbFactory.createParam(17, FormaPłatnościDostawcy));
        params.add(DbFactory.createParam(18, TerminPłatnościDostawcy));
        params.add(DbFactory.createParam(19, CzasDostawy));
        params.add(DbFactory.createParam(20, Producent));
        params.add(DbFactory.createParam(21, Odbiorca));
        params.add(DbFactory.createParam(22, DiscountRate));
        params.add(DbFactory.createParam(23, FormaPłatnościOdbiorcy));
        params.add(DbFactory.createParam(24, TerminPłatnościOdbiorcy));
        params.add(DbFactory.createParam(25, MaksymalnyKredyt));
        params.add(DbFactory.createParam(26, MaksymalneOpóźnienie));
        params.add(DbFactory.createParam(27, truncate(NrKartyLojalnościowej, 20)));
        params.add(DbFactory.createParam(28, KartaLojalnościowaAktywna));
        params.add(DbFactory.createParam(29, WażnośćKartyLojalnościowej));
        params.add(DbFactory.createParam(30, DiscountLevel));
        params.add(DbFactory.createParam(31, truncate(NrAnalityki, 20)));
        params.add(DbFactory.createParam(32, truncate(KodKontrahenta, 20)));
        params.add(DbFactory.createParam(33, ZakładŚledzenieHistoriiZmian));
        params.add(DbFactory.createParam(34, Aktywny));
        params.add(DbFactory.createParam(35, truncate(LoyaltyPoints, 40)));
        params.add(DbFactory.createParam(36, truncate(Rezerwa2, 40)));

        // Returns the int result of DbFactory.write; extraSql is passed along with the insert
        // statement.
        return DbFactory.write(connection, insertSql(), params, extraSql, finishWork);
    }
}
