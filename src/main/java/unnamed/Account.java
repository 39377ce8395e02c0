/*
 * Maps one KontoLoj row onto the named-field storage of ParamBase and holds the SQL that reads,
 * writes and exports such rows. fillFields defines ten fields from a FieldAccessor. The typed
 * accessors read and write those fields by name, and save and delete turn them into parameterized
 * statements keyed on KontoId. The static finders run named-parameter queries through SqlDbQueries
 * and wrap each result row in a new Account. selectChanges opens several ordered row views over
 * one batch of contractors and chains them into an AccountExporter and a CustomerAccountExporter.
 * Many of the static and persistence methods take a flag that closes the connection in a finally
 * block, on normal return and on exception alike.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class Account extends ParamBase implements Cloneable
{
    /**
     * Static, so it is shared by every Account; ensureTable stores here whether a KontoLoj table
     * was found.
     */
    private static boolean initialized = false;

    /**
     * Key passed to buildUpdateSql and identityInsertSql, so updates and deletes match rows on
     * KontoId alone.
     */
    private String[] keyColumns={"KontoId"};
    /**
     * Default update column list; save swaps in Zmiana plus ZmianaStanu when Stan changed, and the
     * insert calls also pass this array to buildInsertSql.
     */
    private String[] updateColumns={"Zmiana"};
    private String tableName="KontoLoj";
    
    /**
     * Sprawdza, czy w bazie danych istnieje tabela KontoLoj.
     */
    static public void ensureTable(DbConnection connection, boolean bCloseConnection) throws DataException
    {
        // The finally block closes the connection when asked even if the lookup throws, in which
        // case initialized keeps its previous value.
        try {
            
            Account.initialized = SqlDbQueries.tableExists("KontoLoj", connection, false);
            
        } finally {
            if (bCloseConnection) connection.close();
        }
    }
    
    /**
     * Answers from UpgradeSupportChecker.isUpgrade121Active instead of querying for the table, and
     * hands the close flag on to it.
     */
    static public boolean tableExists(DbConnection connection, boolean bCloseConnection) {
        return UpgradeSupportChecker.isUpgrade121Active(connection, bCloseConnection);
    }
    
    /**
     * Defines the fields over a fresh FieldStruct; clone uses this to get a target whose field map
     * it then fills.
     */
    public Account()
    {
        fillFields(new FieldStruct());        
    }

    /**
     * Each field takes its starting value from model, in the finders below a result row of
     * KontoLoj.
     */
    public Account(FieldAccessor model)
    {
        fillFields(model);        
    }

    public void setKontoId(java.lang.Integer Value) {
        setInteger("KontoId", Value);
    }

    public java.lang.Integer getKontoId() {
        return getInteger("KontoId");
    }
    
    public void setKontrId(java.lang.Integer Value) {
        setInteger("KontrId",Value);
    }

    public java.lang.Integer getKontrId() {
        return getInteger("KontrId");
    }
        
    public void setTypKonta(int Value) {
        setInteger("TypKonta", Value);
    }
       
    public void setAktywne(int Value) {
        setInteger("Aktywne", Value);
    }

    /**
     * getInteger yields an Integer here, so unboxing to int throws NullPointerException when
     * Aktywne is null.
     */
    public int getAktywne() {
        return getInteger("Aktywne");
    }
            
    public void setNazwa(String Value) {
        setString("Nazwa",Value);
    }

    public String getNazwa() {
        return getString("Nazwa");
    }
    
    public void setStanPocz(INumber Value) {
        setNumber("StanPocz", Value);
    }

    public INumber getStanPocz() {
        return getNumber("StanPocz");
    }

    public void setStan(INumber Value) {
        setNumber("Stan", Value);
    }

    public INumber getStan() {
        return getNumber("Stan");
    }   

    public void setZmianaStanu(CalendarDate Value) {
        putTimestamp("ZmianaStanu", Value);
    }
    
    public void setZmiana(CalendarDate Value) {
        putTimestamp("Zmiana", Value);
    }

    public void setCentrKontoId(java.lang.Integer Value) {
        setInteger("CentrKontoId", Value);
    }

    public java.lang.Integer getCentrKontoId() {
        return getInteger("CentrKontoId");
    }
    
    /**
     * Replaces params with a new map on every call, so fields defined earlier are dropped; the ten
     * names defined here are the ones the accessors above read and write.
     */
    private void fillFields(FieldAccessor model) {
        this.params = new HashMap<String, FieldBase>();
        
        this.defineInteger("KontoId", model);
        this.defineInteger("KontrId", model);
        this.defineInteger("TypKonta", model);
        this.defineInteger("Aktywne", model);
        this.defineString ("Nazwa",model);
        
        this.defineNumber("StanPocz", model);
        this.defineNumber("Stan", model);
        this.defineDate("ZmianaStanu", model);
        this.defineDate("Zmiana",model);
        this.defineInteger("CentrKontoId", model);
         
        // Runs only after all ten fields are defined, so every one of them is marked saved.
        super.markAllSaved();
        
    } 
       
    /**
     * Returns true when the query yields at least one row, cut to one row by limitSql. With
     * wszystkie set there is no WHERE, so any KontoLoj row with a matching Kontrahent gives true.
     * Otherwise the instant T is compared against three timestamps, e.g. an account whose own
     * dates are before T still counts when its Kontrahent.Zmiana is at or after T.
     */
    public static boolean hasChangedSince(CalendarDate czasZmian, boolean wszystkie, DbConnection connection, boolean bCloseConnection) throws SqlParseException {
        ArrayList args=SqlDbQueries.newParamList();
        // The inner join means accounts whose KontrId has no Kontrahent row never count.
        String sql=" select kontoId from KontoLoj join Kontrahent ON (KontoLoj.KontrId = Kontrahent.KontrId) ";
        if (!wszystkie) {
           sql+=" WHERE KontoLoj.zmiana>=:dZmiana OR KontoLoj.zmianaStanu >=:dZmianaStanu OR Kontrahent.Zmiana >=:dZmianaKontrahenta ";
           // The same instant is bound under three names, one per placeholder in the WHERE clause.
           args.add(SqlDbQueries.paramDateTime("dZmiana",czasZmian));
           args.add(SqlDbQueries.paramDateTime("dZmianaStanu",czasZmian));
           args.add(SqlDbQueries.paramDateTime("dZmianaKontrahenta",czasZmian));
        }
        
        FieldAccessor m=SqlDbQueries.readStructOrNull(connection,SqlDbQueries.limitSql(connection, 1, sql),args,null,bCloseConnection);
        if (m!=null) return true;
        return false;
    }
    
    static public RefreshableView selectChanges(CalendarDate czasZmian, int poKontrId, boolean tylkoAktywne, DbConnection connection, UdrIdFactory udrIdFactory, boolean bCloseConnection) throws SqlParseException{
        // SYBASE gets a variant that restricts the detail queries with IN over a top-N subquery;
        // every other database type gets the EXISTS variant built with limitSql.
        if (connection.getDatabaseType()==DatabaseType.SYBASE) {
            return selectChangesSybase(czasZmian,poKontrId,tylkoAktywne, connection, udrIdFactory, bCloseConnection);
        } else {
           return selectChangesGeneric(czasZmian,poKontrId,tylkoAktywne, connection, udrIdFactory, bCloseConnection);
        }
    }
    /**
     * Returns one batch of at most 500 contractors with KontrId above poKontrId, ordered by
     * KontrId; a caller pages by passing the last KontrId seen, e.g. 0 first and then 812 if the
     * batch ended at contractor 812. A contractor qualifies when its own Zmiana or any of its
     * accounts' zmiana or ZmianaStanu is at or after czasZmian.
     */
    static private RefreshableView selectChangesSybase(CalendarDate czasZmian, int poKontrId, boolean tylkoAktywne, DbConnection connection, UdrIdFactory udrIdFactory, boolean bCloseConnection) throws SqlParseException{
        
        int rows=500;
        // One parameter list is shared by every query below, so it carries all placeholders,
        // including ones a given query does not use.
        ArrayList args=SqlDbQueries.newParamList();
        String sql="";
        
        String wherePK=" where k.KontrId>:dLastKontrId and (k.Zmiana >= :dZmianaKontrahenta or exists (select 1 from KontoLoj kl where kl.KontrId=k.KontrId and (kl.zmiana >= :dZmiana or kl.ZmianaStanu >= :dZmianaStanu)))";
        args.add(SqlDbQueries.paramDateTime("dZmiana",czasZmian));
        args.add(SqlDbQueries.paramDateTime("dZmianaStanu",czasZmian));
        args.add(SqlDbQueries.paramDateTime("dZmianaKontrahenta",czasZmian));
        args.add(SqlDbQueries.paramInt("dLastKontrId",poKontrId));
        args.add(SqlDbQueries.paramInt("dLastKontrId",poKontrId));
        args.add(SqlDbQueries.paramInt("dWyborKart",1));
        
        // Each detail query embeds this subquery, so all views cover the same contractor batch as
        // the final query.
        String tv_subPK="select top "+Integer.toString(rows)+" KontrId from Kontrahent k "+wherePK+" order by k.KontrId";
        if (connection.getDatabaseType()==DatabaseType.MYSQL || connection.getDatabaseType()==DatabaseType.POSTGRESQL) {
            tv_subPK="select KontrId from Kontrahent k "+wherePK+" order by k.KontrId  limit "+Integer.toString(rows);
        }
        
        //Nr rejestracyjne kart kontrahenta
        
        sql="select NrRejKarta.*, NrRej.NrWpisany, KartaLoj.KontoId from NrRej ";
        sql+= "  join NrRejKarta on (NrRej.KontrId = NrRejKarta.KontrId and NrRej.NrFormat = NrRejKarta.NrFormat)";
        sql+= "  join KartaLoj on (NrRejKarta.KartaId = KartaLoj.KartaId) ";
        sql+= "  join KontoLoj on (KartaLoj.KontoId = KontoLoj.KontoId) ";
        sql+= "  where NrRej.WyborKart = :dWyborKart and KontoLoj.KontrId in ("+tv_subPK+")";
        // Register numbers are ordered by KontrId only, while the other detail views are ordered
        // by KontrId then KontoId.
        sql+= "  order by KontoLoj.KontrId";
        RefreshableView nrRejKarta = SqlDbQueries.openRowIterator(connection, sql,args, new RegNumberCardColumns(),bCloseConnection);
        
        //Karty na koncie
        sql=" SELECT KartaLoj.*, KontoLoj.KontrId ";
        sql+=" FROM KontoLoj JOIN KartaLoj ON (KartaLoj.KontoId = KontoLoj.KontoId) ";
        sql+=" where KontoLoj.KontrId in ("+tv_subPK+")";
        // Sorted by KontrId then KontoId, the same order as the key columns given to kontoExp
        // below.
        sql+=" ORDER BY  KontoLoj.KontrId, KontoLoj.KontoId ";
        RefreshableView kartyKonta = SqlDbQueries.openRowIterator(connection, sql, args, new CardRowMapper(),false);	
        
        //Matki Konta
        sql=" SELECT KontoLoj.KontrId,KontoLoj.KontoId,PowKontLoj.NoweKontoId,PowKontLoj.StareKontoId";
        sql+=" FROM KontoLoj join PowKontLoj on(PowKontLoj.NoweKontoId=KontoLoj.KontoId)";
        // These are links in which the account is NoweKontoId; the next query takes links in which
        // it is StareKontoId.
        sql+=" WHERE PowKontLoj.RodzajPow=0";
        sql+=" and KontoLoj.KontrId in ("+tv_subPK+")";
        sql+=" ORDER BY  KontoLoj.KontrId, KontoLoj.KontoId";
        RefreshableView matkiKonta = SqlDbQueries.openRowIterator(connection, sql,args, new LinkRowMapper(),false);		
        
        //Dzieci Konta
        
        sql=" SELECT KontoLoj.KontrId,KontoLoj.KontoId,PowKontLoj.NoweKontoId,PowKontLoj.StareKontoId ";
        sql+=" FROM KontoLoj join PowKontLoj on(PowKontLoj.StareKontoId=KontoLoj.KontoId) ";
        sql+=" WHERE PowKontLoj.RodzajPow=0 ";
        sql+=" and KontoLoj.KontrId in ("+tv_subPK+")";
        sql+=" ORDER BY  KontoLoj.KontrId, KontoLoj.KontoId ";
        RefreshableView dzieciKonta = SqlDbQueries.openRowIterator(connection, sql, args, new LinkRowMapper(),false);
        
        //Konta kontrahenta
        AccountExporter kontoExp=new AccountExporter(czasZmian);
        // kontoExp is keyed on KontrId and KontoId and receives the four detail views under fixed
        // source names; the KontoLoj view opened next is mapped through it.
        kontoExp.setKeyColumns(new String[]{"KontrId","KontoId"});
        kontoExp.addSource("KartyKonta",kartyKonta);
        kontoExp.addSource("MatkiKonta",matkiKonta);
        kontoExp.addSource("DzieciKonta",dzieciKonta);
        kontoExp.addSource("NrRejKart",nrRejKarta);
        
        sql=" SELECT KontoLoj.*";
        sql+=" from KontoLoj where KontoLoj.KontrId in ("+tv_subPK+")";
        sql+=" ORDER BY KontoLoj.KontrId, KontoLoj.KontoId ";
        // This mapped account view then becomes the only source of the contractor exporter.
        RefreshableView kontaKontrahenta = SqlDbQueries.openRowIterator(connection, sql, args, kontoExp,false);
        
        
        // Reassigned to add k.Zmiana as KontrahentZmiana; the detail queries above already
        // embedded the earlier string, so they are unaffected.
        tv_subPK="select top "+Integer.toString(rows)+" KontrId, k.Zmiana as KontrahentZmiana from Kontrahent k "+wherePK+" order by k.KontrId";
        if (connection.getDatabaseType()==DatabaseType.MYSQL || connection.getDatabaseType()==DatabaseType.POSTGRESQL) {
            tv_subPK="select KontrId, k.Zmiana as KontrahentZmiana from Kontrahent k "+wherePK+" order by k.KontrId  limit "+Integer.toString(rows);
        }
        
        //Kontrahenci
        CustomerAccountExporter kontrExp=new CustomerAccountExporter(czasZmian);
        kontrExp.setKeyColumns(new String[]{"KontrId"});
        kontrExp.addSource("KontrahentKonta",kontaKontrahenta);
                    
        // The returned view walks the contractor batch itself, with each row passed through
        // kontrExp; only this view and the register-number view receive bCloseConnection.
        return SqlDbQueries.openRowIterator(connection, tv_subPK, args, kontrExp, bCloseConnection);
       
    }
    
    /**
     * Builds the same chain of views and exporters as the SYBASE variant, but each detail query
     * filters with EXISTS over a subquery correlated to the outer KontoLoj row, and row limits
     * come from limitSql so the dialect decides the syntax.
     */
    static private RefreshableView selectChangesGeneric(CalendarDate czasZmian, int poKontrId, boolean tylkoAktywne, DbConnection connection, UdrIdFactory udrIdFactory, boolean bCloseConnection) throws SqlParseException{
        
        int rows=500;
        ArrayList args=SqlDbQueries.newParamList();
        String sql="";
        
        String wherePK=" where k.KontrId>:dLastKontrId and (k.Zmiana >= :dZmianaKontrahenta or exists (select 1 from KontoLoj kl where kl.KontrId=k.KontrId and (kl.zmiana >= :dZmiana or kl.ZmianaStanu >= :dZmianaStanu)))";
        args.add(SqlDbQueries.paramDateTime("dZmiana",czasZmian));
        args.add(SqlDbQueries.paramDateTime("dZmianaStanu",czasZmian));
        args.add(SqlDbQueries.paramDateTime("dZmianaKontrahenta",czasZmian));
        args.add(SqlDbQueries.paramInt("dLastKontrId",poKontrId));
        args.add(SqlDbQueries.paramInt("dLastKontrId",poKontrId));
        args.add(SqlDbQueries.paramInt("dWyborKart",1));
        
        // podzapytanie skorelowane z KontoLoj, uzywane w warunkach EXISTS
        String tv_subPK=SqlDbQueries.limitSql(connection, rows, "select KontrId from Kontrahent k "+wherePK+" AND K.KontrId = KontoLoj.KontrId ORDER BY k.KontrId ");
        
        //Nr rejestracyjne kart kontrahenta
        
        sql="select NrRejKarta.*, NrRej.NrWpisany, KartaLoj.KontoId from NrRej ";
        sql+= "  join NrRejKarta on (NrRej.KontrId = NrRejKarta.KontrId and NrRej.NrFormat = NrRejKarta.NrFormat)";
        sql+= "  join KartaLoj on (NrRejKarta.KartaId = KartaLoj.KartaId) ";
        sql+= "  join KontoLoj on (KartaLoj.KontoId = KontoLoj.KontoId) ";
        sql+= "  where NrRej.WyborKart = :dWyborKart and EXISTS ("+tv_subPK+")";
        sql+= "  order by KontoLoj.KontrId";
        RefreshableView nrRejKarta = SqlDbQueries.openRowIterator(connection, sql,args, new RegNumberCardColumns(),bCloseConnection);
        
        //Karty na koncie
        sql=" SELECT KartaLoj.*, KontoLoj.KontrId ";
        sql+=" FROM KontoLoj JOIN KartaLoj ON (KartaLoj.KontoId = KontoLoj.KontoId) ";
        sql+=" where EXISTS ("+tv_subPK+")";
        sql+=" ORDER BY  KontoLoj.KontrId, KontoLoj.KontoId ";
        RefreshableView kartyKonta = SqlDbQueries.openRowIterator(connection, sql, args, new CardRowMapper(),false);	
        
        //Matki Konta
        sql=" SELECT KontoLoj.KontrId,KontoLoj.KontoId,PowKontLoj.NoweKontoId,PowKontLoj.StareKontoId";
        sql+=" FROM KontoLoj join PowKontLoj on(PowKontLoj.NoweKontoId=KontoLoj.KontoId)";
        sql+=" WHERE PowKontLoj.RodzajPow=0";
        sql+=" and EXISTS ("+tv_subPK+")";
        sql+=" ORDER BY  KontoLoj.KontrId, KontoLoj.KontoId";
        RefreshableView matkiKonta = SqlDbQueries.openRowIterator(connection, sql,args, new LinkRowMapper(),false);		
        
        //Dzieci Konta
        
        sql=" SELECT KontoLoj.KontrId,KontoLoj.KontoId,PowKontLoj.NoweKontoId,PowKontLoj.StareKontoId ";
        sql+=" FROM KontoLoj join PowKontLoj on(PowKontLoj.StareKontoId=KontoLoj.KontoId) ";
        sql+=" WHERE PowKontLoj.RodzajPow=0 ";
        sql+=" and EXISTS ("+tv_subPK+")";
        sql+=" ORDER BY  KontoLoj.KontrId, KontoLoj.KontoId ";
        RefreshableView dzieciKonta = SqlDbQueries.openRowIterator(connection, sql, args, new LinkRowMapper(),false);
        
        //Konta kontrahenta
        AccountExporter kontoExp=new AccountExporter(czasZmian);
        kontoExp.setKeyColumns(new String[]{"KontrId","KontoId"});
        kontoExp.addSource("KartyKonta",kartyKonta);
        kontoExp.addSource("MatkiKonta",matkiKonta);
        kontoExp.addSource("DzieciKonta",dzieciKonta);
        kontoExp.addSource("NrRejKart",nrRejKarta);
        
        sql=" SELECT KontoLoj.*";
        sql+=" from KontoLoj where EXISTS ("+tv_subPK+")";
        sql+=" ORDER BY KontoLoj.KontrId, KontoLoj.KontoId ";
        RefreshableView kontaKontrahenta = SqlDbQueries.openRowIterator(connection, sql, args, kontoExp,false);
        
        
        // The final contractor query is not correlated, so its 500-row limit applies across all
        // qualifying contractors ordered by KontrId.
        tv_subPK=SqlDbQueries.limitSql(connection, rows, "select KontrId, k.Zmiana as KontrahentZmiana from Kontrahent k "+wherePK+" order by k.KontrId");
        
        //Kontrahenci
        CustomerAccountExporter kontrExp=new CustomerAccountExporter(czasZmian);
        kontrExp.setKeyColumns(new String[]{"KontrId"});
        kontrExp.addSource("KontrahentKonta",kontaKontrahenta);
                    
        return SqlDbQueries.openRowIterator(connection, tv_subPK, args, kontrExp, bCloseConnection);
       
    }

    /**
     * Wyszukuje i zwraca KontoId pierwszego konta pasującego do wzorca (CentrKontoId).
     * W razie błędu zwraca null.
     */
    public static java.lang.Integer findKontoIdByCentr(DbConnection connection, Integer kontoNrCentrum, boolean zAutoCommit)
    {
        // Only the single struct from readStructOrNull is used, so when several accounts share a
        // CentrKontoId just one KontoId comes back, converted with DataUtils.toInt.
        Integer retVal=null;
        try {
            String sql;
            ArrayList parametry;
            FieldAccessor fa;
            sql = "select * from KontoLoj where CentrKontoId = :dCentrKontoId";
            parametry = SqlDbQueries.newParamList();
            parametry.add(SqlDbQueries.paramInteger("dCentrKontoId", kontoNrCentrum));
            fa = SqlDbQueries.readStructOrNull(connection, sql, parametry, null, false);
            if (fa != null) {
                retVal= DataUtils.toInt(fa.getObject("KontoId"));
            }
            
        } catch (SqlParseException ex) {
        } catch (DataException ex) {
        } finally {
            // zAutoCommit only decides here whether the connection is closed.
            if (zAutoCommit) connection.close();
        }
        return retVal;
    }    
    
    public static Account findByKartaCode(DbConnection connection, String kodKarty, java.lang.Integer KontrId, boolean aktywne, boolean otwChwilowo) throws SqlParseException, DataException
    {
        // Null is returned when no account with this card code passes the filters.
        Account retVal=null;
        try {
            String sql = "select KL.* from KontoLoj KL join KartaLoj KR on (KR.KontoId=KL.KontoId) where KR.KodKarty = :dKod ";
            if (aktywne) sql += " and KL.Aktywne = 1";

            RefreshableView re;
            FieldAccessor fRow;
            ArrayList parametry = SqlDbQueries.newParamList();
            parametry.add(SqlDbQueries.paramString("dKod", kodKarty));
            // A null KontrId skips the contractor filter; each optional filter appends its
            // parameter together with its placeholder.
            if (KontrId != null) {
                sql += " and KL.KontrId=:dKontrId";
                parametry.add(SqlDbQueries.paramInteger("dKontrId", KontrId));
            }
            
            re = SqlDbQueries.openRowIterator(connection, sql, parametry, null, false);
            // Only the first row is used and the query has no ORDER BY, so which account is
            // returned when several match is up to the database.
            if (re.next()) {
                fRow = re.getModel();
                retVal = new Account(fRow);
            }
            // Called after reading, the view is closed even when no row was found.
            re.close();
             
        } finally {
            if (otwChwilowo) connection.close();
        }
        return retVal;
    }
    
    public void delete(DbConnection connection,boolean otworzChwilowo) throws SqlParseException, DataException {
        try {
            // Parameters come from listFields(true), as in the key-based lookup in save, and the
            // statement is built from the KontoId key with an empty column list; resetAll runs
            // only after the write succeeds.
            ArrayList paramList=this.listFields(true);
            SqlDbQueries.executeWrite(connection, this.buildUpdateSql(true,this.tableName, this.keyColumns, new String[]{}), paramList, "", false);
            this.resetAll();
        } finally {
            if (otworzChwilowo) connection.close();
        }
    }
          
    /**
     * With Aktualizuj set, looks up the row by KontoId and updates it if found, otherwise inserts;
     * without it, always inserts. Any Throwable, unchecked ones included, comes out as
     * SqlParseException with the original as its cause.
     */
    public void save(boolean Aktualizuj, DbConnection connection, boolean otworzChwilowo) throws SqlParseException {
        
        try {
            ArrayList paramList;
            String sql;

            int newKontoId;
            boolean exists;

            if (Aktualizuj) {
                // Starts at zero so a missing or null Stan in the database counts as zero, e.g. a
                // stored null and a new Stan of 0 compare equal and only Zmiana is updated.
                INumber oldStan = TNumbersFactory.ZERO;
                paramList = this.listFields(true);
                sql = "select KontoId, Stan from " + this.tableName + " where KontoId = :dKontoId";
                // A null KontoId skips the lookup and goes straight to the insert branch.
                if (this.getKontoId() != null) {
                    FieldAccessor fRow = SqlDbQueries.readStructOrNull(connection, sql, paramList, null, false);
                    if (fRow != null) {
                        exists = true;
                        if (fRow.hasField("Stan") && fRow.getObject("Stan") != null) {
                            oldStan = TNumbersFactory.createNumber(fRow.getBigDecimal("Stan"));
                        }
                    } else exists = false;
                } else exists = false;

                if (exists) {
                    
                    String[] uptCols = this.updateColumns;
                    
                    // przy zmianie stanu aktualizowana jest rowniez ZmianaStanu
                    if (oldStan.compareTo(getStan()) != 0) {
                        // Example: a stored Stan of 10 and a new Stan of 15 compare unequal, so
                        // this wider column list is used.
                        uptCols=new String[]{"Zmiana","ZmianaStanu"}; 
                    }

                    sql = this.buildUpdateSql(true, this.tableName, this.keyColumns, uptCols);
                    SqlDbQueries.executeWrite(connection, sql, paramList, "", false);

                } else {
                    sql = "";
                    // The identity-insert prefix is added only for MS_SQL_SERVER and sent in one
                    // statement string with the insert.
                    if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                        sql = this.identityInsertSql(this.tableName, this.keyColumns, true);
                    }
                    newKontoId = SqlDbQueries.executeWrite(connection, sql + this.buildInsertSql(this.tableName, this.updateColumns, this.keyColumns), this.listFields(false), connection.getDatabaseName(), false);
                    // A result other than -1 becomes KontoId only when none was set, so an
                    // explicit KontoId is kept.
                    if (newKontoId != -1 && this.getKontoId() == null) {
                        this.setKontoId(newKontoId);
                    }
                }
            } else {
                sql = "";
                if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                    sql = this.identityInsertSql(this.tableName, this.keyColumns, true);
                }
                newKontoId = SqlDbQueries.executeWrite(connection, sql + this.buildInsertSql(this.tableName, this.updateColumns, this.keyColumns), this.listFields(false), connection.getDatabaseName(), false);
                if (newKontoId != -1 && this.getKontoId() == null) {
                    this.setKontoId(newKontoId);
                }
            }
            // Skipped when a write throws, since control jumps to the catch.
            this.resetAll();
        } catch (Throwable e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (otworzChwilowo) connection.close();
        }
    }
    
    @Override
    public Object clone() {
       // A new Account supplies a target map that copyInto fills from this instance's fields.
       Account copy=new Account();
       super.copyInto(copy.params);
       return copy; 
    }
    
    @SneakyThrows
    public static Account findByKontoId(DbConnection connection, int KontoId, boolean autoRefresh)
    {        
        Account retVal=null;
        try {
        
        String sql = "select * from KontoLoj where KontoId = :dKontoId";
        ArrayList parametry = SqlDbQueries.newParamList();
        parametry.add(SqlDbQueries.paramInt("dKontoId", KontoId));
        FieldAccessor fRow = SqlDbQueries.readStructOrNull(connection, sql, parametry, null, false);  
        // An unknown KontoId gives null rather than an exception.
        if (fRow == null) return null;
        retVal=new Account(fRow);
        
        } catch (SqlParseException ex) {
            throw new Exception(ex.getMessage(),ex);
        } finally {
            if (autoRefresh) connection.close();
        }
        return retVal;
        
    }
        
    /**
     * Returns a raw ArrayList of Account in KontoId order, restricted to Aktywne = 1 when aktywne
     * is set; with no matching rows the list is empty, not null.
     */
    @SneakyThrows
    public static ArrayList findByKontrId(DbConnection connection, int KontrId, boolean aktywne,boolean autoRefresh)
    {        
        java.util.ArrayList retVal=new ArrayList();
        try {
            
            String sql;
            ArrayList parametry;

            sql = "select * from KontoLoj where KontrId = :dKontrId order by KontoId";
            if (aktywne) sql = "select * from KontoLoj where KontrId = :dKontrId and Aktywne = 1 order by KontoId";
            parametry = SqlDbQueries.newParamList();
            parametry.add(SqlDbQueries.paramInt("dKontrId", KontrId));

            RefreshableView re = SqlDbQueries.openRowIterator(connection, sql, parametry, null, false);
            FieldAccessor fRow;
            // Each getModel call is expected to advance the view; the loop ends when next turns
            // false.
            while (re.next()) {
                fRow = re.getModel();
                retVal.add(new Account(fRow));
            }
            re.close();
            
        } catch (SqlParseException ex) {
            // SqlParseException is rethrown as a plain Exception, which @SneakyThrows lets through
            // undeclared.
            throw new Exception(ex.getMessage(),ex);
        } finally {
            if (autoRefresh) connection.close();
        }
        return retVal;
        
    }
    
    /** 
     * Wczytuje, zwiększa i zapisuje zmiany w stanie konta
     */ 
    public static void addToStan(DbConnection connection, int kontoId, INumber ileDodac, boolean autoRefresh) throws SqlParseException, DataException  {
        try { 
            // The write passes false so the connection stays open until this method's finally
            // block.
            ArrayList parametry = SqlDbQueries.newParamList();
            parametry.add(SqlDbQueries.paramInt("dKontoId", kontoId));
            parametry.add(SqlDbQueries.paramNumber("dIle", ileDodac));
            // Stan is increased by the database within the UPDATE itself rather than read and
            // rewritten here, and ZmianaStanu takes the database's getdate() time; e.g. Stan 20
            // with ileDodac 5 becomes 25, and a negative ileDodac lowers it.
            SqlDbQueries.executeWrite(connection, " UPDATE KontoLoj SET Stan=Stan+:dIle, ZmianaStanu=getdate() WHERE kontoId =:dKontoId ", parametry, "", false);
        } finally {
            if (autoRefresh) connection.close();
        }
        
    }
     
}
