/*
 * Reads and writes POS operators and operator profiles with SQL against the Operator and
 * OperatorProfile tables, using the DbFactory and SqlDbQueries helpers. Private builders return
 * the SQL text; the other methods bind parameters, run the statement and map rows with
 * OperatorRecordMapper or ProfileRowMapper. writeOperator and saveProfile are the import paths.
 * They resolve ids by external key, login, type or explicit ProfileId, choose update or insert,
 * write extra config, and commit their transaction at the end; saveProfile opens one only when
 * beginCommit is set. Deactivation and profile and operator writes stamp LastUpdate with
 * getDate(), which the since-date counts and lists compare against.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.LastUpdateRowMapper;
import pl.com.galnolix.pos72db.OperatorDao;
import pl.com.galnolix.pos72db.ProfileRowMapper;
import unnamed.CauseWrappedException;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DataType3;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.CalendarDate;

/**
 * Extends OperatorDao so that its transaction and config helpers can be called unqualified; every
 * member here is static.
 */
public class OperatorDbController extends OperatorDao{
    
    /**
     * Passed as the flag argument of OperatorRecordMapper by every read except
     * loadOperatorByExternalId, which passes true.
     */
    private static boolean defaultFlag() {
        return false;
    }

    /**
     * Lists all operators, or only those with IsActive=1, oldest LastUpdate first; for example
     * onlyActive=true gives baseSelectSql + " WHERE O.IsActive=1 ORDER BY O.LASTUPDATE". Used by
     * listOperators.
     */
    private static String updateOperatorSql( boolean onlyActive ) {
        String sql;
   
        sql = baseSelectSql;        
        if ( onlyActive ) {
            sql += " WHERE O.IsActive=1";
        }       
        sql += " ORDER BY O.LASTUPDATE";
        
        return sql;
    }
    
    /**
     * Counts operators whose LastUpdate is at or after the bound date; countOperatorsSince renames
     * the Ile column to Count.
     */
    private static String selectLastUpdateSql() {
        return "Select Count(*) as Ile From Operator Where LastUpdate>=?";
    }    
    
    /**
     * Counts OperatorProfile rows, not operators, with LastUpdate at or after the bound date; used
     * by countProfilesSince.
     */
    private static String insertOperatorConfigSql() {
        return "Select Count(*) as Ile From OperatorProfile Where LastUpdate>=?";
    }    

    /**
     * Soft delete by OperatorId: the row stays, but IsActive drops to 0 and LastUpdate moves, so
     * the since-date lists pick up the change.
     */
    private static String deactivateOperatorSql() {
        return "Update Operator Set IsActive=0 , LastUpdate = getDate() Where OperatorId=?";
    }        
    
    private static String selectProfileConfigSql() {
        return "SELECT * FROM OperatorProfile ORDER BY Type";
    }
    
    /**
     * saveProfile treats a successful read of this value as proof that the ProfileId already
     * exists.
     */
    private static String selectProfileLastUpdateSql() {
        return "Select LastUpdate from OperatorProfile Where ProfileId=?";
    }
    
    /**
     * Strictly later than the named :LastUpdate parameter, unlike the >= used by the count
     * queries; bound by listProfilesUpdatedSince.
     */
    private static String insertProfileConfigSql() {
        return "SELECT * FROM OperatorProfile WHERE LastUpdate>:LastUpdate ORDER BY LastUpdate";
    }
 
    /**
     * Shared prefix of the operator reads. The left outer join keeps operators whose ProfileId has
     * no matching profile, with TYPE and OP.ProfileId then null. Each appended clause starts with
     * a space so that it joins this text cleanly.
     */
    private static String baseSelectSql ="Select O.*, OP.TYPE, OP.ProfileId "+
                                         "From Operator O "+
                                         "Left Outer Join OperatorProfile OP On O.ProfileId=OP.ProfileId";  
    
    /**
     * Like updateOperatorSql but limited to LASTUPDATE >= ?, so a row stamped exactly at the bound
     * is returned again. The active filter is appended with AND because the WHERE clause already
     * exists.
     */
    private static String selectOperatorsUpdatedSinceSql( boolean onlyActive ) {
        String sql;
   
        sql = baseSelectSql;
        sql += " WHERE O.LASTUPDATE>=?";
        if ( onlyActive ) {
            sql += " AND O.IsActive=1";
        }       
        sql += " ORDER BY O.LASTUPDATE";
        
        return sql;
    }   
    
    /**
     * Selects one operator by OperatorId, with no IsActive filter, so deactivated operators are
     * returned too.
     */
    private static String selectOperatorSqlOf() {
        return baseSelectSql + 
               " WHERE O.OperatorId=?";
    }
    
    /**
     * Used by saveProfile to find a profile by ExternalId; a null result is the not-found case.
     */
    private static String selectProfileIdByExternalIdSql() {
        return "Select ProfileId from OperatorProfile where ExternalId = ?";
    }
    
    /**
     * Used by saveProfile as the fallback lookup by Type when no profile has the ExternalId.
     */
    private static String selectProfileIdByTypeSql() {
        return "Select ProfileId from OperatorProfile where Type = ?";
    }
    
    /**
     * The update form binds :name, :type and :profileId and leaves ExternalId untouched. The
     * insert form binds :type, :name and :externalId, and the database fills Creation and
     * LastUpdate.
     */
    private static String writeProfileSql( boolean update ) {
        if ( update ) {
            return "UPDATE OperatorProfile SET Name=:name, Type=:type, LastUpdate = getDate() WHERE ProfileId=:profileId";
        }
        return "INSERT INTO OperatorProfile(Type,Name,ExternalId,Creation,LastUpdate) VALUES (:type,:name,:externalId,getdate(),getdate())";
    }
    
    /**
     * Same as the update form of writeProfileSql, but also sets ExternalId; saveProfile uses it
     * after a match by type.
     */
    private static String updateProfileWithExternalIdSql() {
        return "UPDATE OperatorProfile SET Name=:name, Type=:type, ExternalId=:externalId, LastUpdate = getDate() WHERE ProfileId=:profileId";
    }
    
    /**
     * Positional list with the date as parameter 1, matching the single ? in
     * selectOperatorsUpdatedSinceSql.
     */
    private static ArrayList lastUpdateParams( CalendarDate lastUpdate ) {
        ArrayList params;
        
        params = new ArrayList();
        params.add( DbFactory.createParam( 1, lastUpdate));
        return params;
    }
    
    private static String readErrorMessage(){
        return new String( "Błąd odczytu operatora" );
    }
    
    /**
     * Reads one operator row by OperatorId, joined with its profile. A SqlParseException from the
     * read is rethrown as DetailedException with its cause kept, while a DataException passes
     * through unchanged. Shared by loadOperator, readOperatorName and replaceOperator.
     */
    private static FieldAccessor fetchOperator( DbConnection connection, 
                                                Value2 operatorId, 
                                                boolean readOnlyConnection ) throws DetailedException, DataException {

        try {
            return DbFactory.readStruct( connection, selectOperatorSqlOf(), DbFactory.intParamList( operatorId, PosPremiumDb.getSessionProvider() ),
                                         new OperatorRecordMapper( PosPremiumDb.getSessionProvider(), defaultFlag(), connection ), readErrorMessage(), readOnlyConnection );
        } catch ( SqlParseException ex ) {
            throw new DetailedException( ex.getMessage(), ex );
        }
    }

    /**
     * Public entry point that delegates to fetchOperator unchanged.
     */
    static public FieldAccessor loadOperator( DbConnection connection, 
                                              Value2 operatorId, 
                                              boolean readOnlyConnection ) throws DetailedException, DataException {

        return fetchOperator( connection, operatorId, readOnlyConnection );
    }
    
    /**
     * Joins first and family name with one space, for example Name "X" and FamilyName "Y" give "X
     * Y". A failed read surfaces from fetchOperator as it is; only a failing field access gets the
     * message that names the connection URL.
     */
    static public String readOperatorName( DbConnection connection, 
                                           Value2 operatorId, 
                                           boolean readOnlyConnection ) throws DetailedException, DataException {
        String errorMessage = "[PosPremium:TDbLibOperator:operatorReadNameById] " + connection.getUrl()
                              + "Wystąpił błąd podczas odczytu nazwy operatora ";
        FieldAccessor operator = fetchOperator( connection, operatorId, readOnlyConnection );
        try {
            return operator.getString( "Name" ) + " " + operator.getString( "FamilyName" );
        } catch ( DataException ex ) {
            throw new DetailedException( errorMessage, ex );
        }
    }
    
    /**
     * Returns the largest OperatorId among rows with the given ExternalId, whether active or not.
     */
    private static String selectMaxOperatorIdSql() {
        return "Select MAX(OperatorId) as OperatorId FROM Operator Where ExternalId=?";
    }  
    
    /**
     * Binds 13 positional values: 1–9 from roleParams, 10 IsActive, 11 IsCarDriver, 12 ProfileId
     * and 13 ExternalId. Creation and LastUpdate come from getdate(), Password starts empty and
     * IsOffLine starts at 0.
     */
    private static String insertOperatorSql() {
        
        return "Insert Into Operator(LoginName,FirstName,FamilyName,Description,Number,IdCardCode," +
               "CashLimit,PrepaidUserNew, PrepaidPasswordNew, IsActive,IsCarDriver,ProfileId,Creation,LastUpdate,Password,IsOffLine,ExternalId)" +         
               "Values(?,?,?,?,?,?,?,?,?,?,?,?,getdate(),getdate(),'',0,?)";
    }  
    
    /**
     * With updateProfile true the statement has 13 placeholders, with ProfileId at 12 and
     * OperatorId at 13. With false the ProfileId column is dropped and OperatorId moves to 12;
     * writeOperator numbers its parameters to match.
     */
    private static String updateOperatorSql2( boolean updateProfile ) {
        
        return "Update Operator set LoginName=?,FirstName=?,FamilyName=?,Description=?,Number=?," +
                                   "IdCardCode=?,CashLimit=?,PrepaidUserNew=?, PrepaidPasswordNew=?, IsActive=?, " +
                                   "IsCarDriver=?" + (updateProfile? ",ProfileId=?":"") + ", LastUpdate=getdate() Where OperatorId=?"; 
  
    }    
    
    /**
     * Builds parameters 1–9 in the column order that insertOperatorSql and updateOperatorSql2
     * share: Identifier fills LoginName, Name fills FirstName and CashierNumber fills Number. The
     * two prepaid fields are optional. When one is missing or null, its slot still gets a
     * parameter given only the STRING type, so later positions never shift.
     */
    static private ArrayList roleParams( FieldAccessor op ) throws DataException {
            
        ArrayList list;

        list = new ArrayList();
        try {
            list.add(DbFactory.createParam(1, op.getString("Identifier")));
            list.add(DbFactory.createParam(2, op.getString("Name")));
            list.add(DbFactory.createParam(3, op.getString("FamilyName")));
            list.add(DbFactory.createParam(4, op.getString("Description")));
            list.add( DbFactory.createParam( 5, op.getInteger( "CashierNumber" )));
            list.add( DbFactory.createParam( 6, op.getString( "IdCardCode" )));
            list.add( DbFactory.createParam( 7, op.getBigDecimal( "CashLimit" )));
            
            if (op.hasField("PrepaidUserNew") && op.getObject("PrepaidUserNew") != null ) {
               list.add( DbFactory.createParam( 8, op.getString("PrepaidUserNew")));
            }
            else{
               list.add( DbFactory.createParam( 8, DataType3.STRING));
            }
            
            if (op.hasField("PrepaidPasswordNew") && op.getObject("PrepaidPasswordNew") != null ) {
               list.add( DbFactory.createParam( 9, op.getString("PrepaidPasswordNew")));
            }
            else{
               list.add( DbFactory.createParam( 9, DataType3.STRING));
            }
            
        } catch ( DataException ex ) {
           throw ex; 
        }
        return list;
    }      
     
    
    /**
     * Returns the Count field mapped from the Ile column. Any data or parse error becomes a
     * DetailedException that carries the connection URL but not the original cause.
     */
    static int countOperatorsSince( DbConnection connection, CalendarDate lastUpdate ) throws DetailedException {
        String dbUrl = connection.getUrl();
        try {
            return DbFactory.readStruct( connection, selectLastUpdateSql(), DbFactory.objectParamList( lastUpdate ), DbFactory.newColumnMapConverter( "Count", "Ile" ), "", true ).getInteger( "Count" );
        } catch ( DataException ex ) {
            throw new DetailedException( "[TDbLibOperator:operatorCountSinceLastUpdate]" + dbUrl + "Wystąpił błąd przy odczycie ilości operatorów w bazie" );
        } catch ( SqlParseException ex2 ) {
            throw new DetailedException( "[TDbLibOperator:operatorCountSinceLastUpdate]" + dbUrl + "Wystąpił błąd przy odczycie ilości operatorów w bazie" );
        }
    }   
    
    
    /**
     * Deactivates rather than removes: every operator whose ExternalId equals cashierId gets
     * IsActive=0 and a fresh LastUpdate.
     */
    static void deleteOperator( String cashierId, 
                                DbConnection connection, 
                                boolean autoClose ) throws DataExchangeException, DataException {
        
        ArrayList params = new ArrayList();
                    
        params.add(DbFactory.createParam(1, cashierId));
        try{
            DbFactory.write(connection, deactivateOperatorByExternalIdSql(), params, "", autoClose );
        } catch ( SqlParseException ex ) {
            throw new DataExchangeException( "DataExchange - błąd przy kasowaniu operatora o extid :  " + cashierId + "  " + ex.getMessage(), ex );
        }        
    }    
    
    private static String deactivateOperatorByExternalIdSql() {
        return "UPDATE Operator SET  IsActive=0, LastUpdate = GETDATE() WHERE ExternalId=?";
    }

    /**
     * Imports one operator record inside a transaction. It resolves the profile by Role, finds the
     * operator by ExternalId or falls back to an active operator with the same login and no key,
     * and then updates or inserts. It finally writes the password, GUID and language extras. An
     * unknown operator marked inactive is not inserted, so opId stays 0 and the GUID and language
     * steps are skipped.
     */
    static void writeOperator( FieldAccessor op, 
                               DbConnection connection, 
                               String userId, 
                               boolean autoClose ) throws DataExchangeException {
        int opId;
        int profileIdInt;
        boolean extidexists;
        String extId;

        try{
            beginTransaction( connection );
            
            // pobieram id profilu
            // jeśli potrzeba tworze nowy profil z Id rowniez
            PosPremiumDb.getSessionProvider().nullId();

            // Every later field read goes through the merged result params, not through op.
            FieldAccessor params = DataUtils.merge(op, new FieldStruct());  
            
            ArrayList params2 = new ArrayList();
            // Role is the key passed to selectProfileIdSql and, on the fallback path, to
            // insertProfileSql.
            params2.add(DbFactory.createParam( 1, params.getInteger( "Role" )));            
            Value2 profileId;
            try{                
                profileId = DbFactory.readStruct( connection, selectProfileIdSql(), params2, new ProfileRowMapper(PosPremiumDb.getSessionProvider()), "", false).getValue( "ProfileId" );
            } catch ( SqlParseException sql ) {
               // No profile of this type: one is inserted and its new id is used.
               profileIdInt = DbFactory.write(connection, insertProfileSql(), params2, userId, false);
               profileId = PosPremiumDb.getSessionProvider().intId(profileIdInt);
            } catch ( DataException ex ) {
                // A data error while reading the profile is turned into a SqlParseException so
                // that the outer handler rolls back.
                throw new SqlParseException("[PcPosPremium:TDbOperator:operatorWrite]" + connection.getUrl() + " Wystąpił błąd przy pobieraniu Id profilu", ex );
            }
        
            extId = params.getString( "OperatorExtId" );
            opId = 0;
            extidexists = true;
            
            ArrayList tableName = new ArrayList();
            tableName.add(DbFactory.createParam( 1, extId ));
                    
            try{
                String fieldName = "OperatorId";
                // MAX(OperatorId) picks the newest operator that shares this ExternalId; only opId
                // > 0 counts as found.
                opId = DbFactory.readStruct(connection, 
                                            selectMaxOperatorIdSql(), 
                                            tableName, 
                                            DbFactory.newColumnMapConverter( fieldName, fieldName ), 
                                            "", 
                                            false).getInteger( fieldName ) ;
                
                extidexists = opId > 0; 
            } catch ( SqlParseException ex ) {
                // A failure of this lookup is treated the same as no match.
                extidexists = false;
            }  
            
            // brak operatora o tym ExternalId - wiążę aktywnego operatora o tym samym LoginName bez ExternalId
            if (!extidexists){
               // Identifier is the login name. On a match the ExternalId is written onto that row,
               // so the next import finds it by key directly.
               Integer operatorId = findOperatorIdWithoutExternalId( params.getString( "Identifier" ), connection);
               if (operatorId != null && operatorId > 0 ){
                  opId = operatorId;
                  extidexists = true;
                                    
                  ArrayList parameters = new ArrayList();
                  parameters.add(DbFactory.createParam(1, extId));
                  parameters.add(DbFactory.createParam(2, opId ));
                  
                  DbFactory.write(connection, "UPDATE Operator SET ExternalId=? WHERE OperatorId=?", parameters, "", false);
                  
               }
            }
            
            //deklarjuje sobie zmienna do profila on domyslnie jet ustawiona na true
            boolean updateOperatorProfile = true;
            // false drops ProfileId from the update statement and keeps the stored value; it has
            // no effect when a new operator is inserted.
            if (params.hasField("updateOperatorProfile")){
               updateOperatorProfile = params.getBoolean("updateOperatorProfile");
            }            
            
            int active = 1;
            // An absent or null isActive means active (1). For example isActive=false gives 0,
            // which skips the insert for an unknown operator.
            if (params.hasField("isActive") && params.getObject("isActive") != null){
                active = (params.getBoolean("isActive"))?1:0;
            }            
            
            int isCarDriver = 0;
            // An absent or null IsCarDriver gives 0.
            if (params.hasField("IsCarDriver") && params.getObject("IsCarDriver") != null){
                isCarDriver = (params.getBoolean("IsCarDriver"))?1:0;
            }
            
            params2 = new ArrayList();                               
            params2 = roleParams( params );
            
            // Positions 10 and 11 follow the nine set by roleParams.
            params2.add(DbFactory.createParam( 10, active ));
            params2.add(DbFactory.createParam( 11, isCarDriver ));
            
            // There are three layouts. An existing operator without a profile update gets 12 =
            // OperatorId. An existing operator with a profile update gets 12 = ProfileId and 13 =
            // OperatorId. A new operator gets 12 = ProfileId and 13 = ExternalId, matching
            // insertOperatorSql.
            if (extidexists && !updateOperatorProfile){
                params2.add(DbFactory.createParam( 12, opId ));
            } else {
                params2.add(DbFactory.createParam( 12,  PosPremiumDb.getSessionProvider().getIntValue( profileId ) ));                
                if (extidexists){
                   params2.add(DbFactory.createParam(13, opId ));
                } else {
                   params2.add(DbFactory.createParam(13, extId ));
                }
            }
            
            if (extidexists){                
                
                // updateOperatorProfile chooses both this statement and the parameter layout
                // above, which keeps the placeholders and values aligned.
                DbFactory.write( connection, updateOperatorSql2(updateOperatorProfile), params2, "",  false);
                
            } else if (active == 1) {
                
                // The insert's return value becomes opId, the key for the GUID and language config
                // below.
                opId = DbFactory.write(connection, insertOperatorSql(), params2, userId, false);
                
            }                      
            
            if (params.hasField("password")){
                ArrayList parameters = new ArrayList();
                parameters.add(DbFactory.createParam(1, params.getString("password")));
                parameters.add(DbFactory.createParam(2, extId));
                
                // Keyed by ExternalId, so the password is set on every operator row that carries
                // that key, deactivated rows included.
                DbFactory.write(connection, "Update Operator set password=? Where ExternalId=?", parameters, "", false);
            }            
            
            if (params.hasField("guid") && opId > 0){
                String name = "extension";
                String key = "GUID";
                String guid = params.getString("guid");
                // Config is written only when the stored value differs, compared with compareTo.
                if (OperatorDao.loadOperatorConfig(connection, opId, name, key, false).compareTo(guid) != 0){
                    OperatorDao.saveOperatorConfig(connection, opId, name, key, guid);
                }
            }
            
            if (params.hasField("Language") && opId > 0){
                String value = params.getString("Language");
                // Only pl or en, in any case, are kept; anything else becomes PL, so "de" gives
                // "PL". The saved value is upper-cased, so "en" is stored as "EN".
                if (!value.equalsIgnoreCase("pl") && !value.equalsIgnoreCase("en")){
                    value = "PL";
                }
                String name = "UserInterface";
                String key = "Language";
                if (OperatorDao.loadOperatorConfig(connection, opId, name, key, false).compareTo(value) != 0){
                    OperatorDao.saveOperatorConfig(connection, opId, name, key, value.toUpperCase());
                }
            }
            
            commitTransaction( connection );
            
            
        } catch ( DatabaseException ex ) {
            throw new DataExchangeException( "[PcPosPremium:TDbOperator:operatorWrite]" + connection.getUrl() + " Wystąpił błąd przy pobieraniu Id profilu", ex );
        } catch ( SqlParseException ex2 ) {
            rollbackTransaction( connection );
            throw new DataExchangeException( "[PcPosPremium:TDbOperator:operatorWrite]" + connection.getUrl() + " Wystąpił błąd przy pobieraniu Id profilu", ex2 );
        } catch ( DataException ex3 ) {
            rollbackTransaction( connection );
            throw new DataExchangeException( "[PcPosPremium:TDbOperator:operatorWrite]" + connection.getUrl() + " Wystąpił błąd przy pobieraniu Id profilu", ex3 );
        } finally {
            // When autoClose is set, the connection is closed on every exit, after the commit or
            // the rollback.
            if ( autoClose ) {
                connection.close();
            }
            
        }            

        
    }
    
    /**
     * Deactivates the operator by OperatorId and reads it back in the same transaction, so the
     * returned record already shows IsActive=0. The finally block always closes the connection,
     * whatever the outcome, so callers cannot reuse it.
     */
    static public  FieldAccessor replaceOperator( DbConnection connection, Value2 operatorId ) throws DetailedException, CauseWrappedException, DataException {
        FieldAccessor replaced;
        try {
            beginTransaction( connection);
            // Deactivation runs first so that the following read sees the updated row.
            DbFactory.write(connection, deactivateOperatorSql(), DbFactory.intParamList(operatorId, PosPremiumDb.getSessionProvider()), "", false);
            replaced = fetchOperator(connection, operatorId, false);
            commitTransaction(connection);
        } catch ( DatabaseException ex ) {
            rollbackTransaction( connection );
            throw new CauseWrappedException( ex.getMessage(), ex);
        } catch ( SqlParseException ex2 ) {
            rollbackTransaction( connection );
            throw new DetailedException( ex2.getMessage(), ex2);
        } finally {
            connection.close();
        }
        return replaced;
    }
         
    
    /**
     * Sets ExternalId from OperatorExtId on the row named by the operatorid field, binding the
     * named :extid and :opid parameters, and stamps LastUpdate. Both parse and data errors become
     * DataExchangeException.
     */
    static void updateExternalKey( FieldAccessor op, 
                                   DbConnection connection, 
                                   boolean autoClose ) throws DataExchangeException {
        try {
            ArrayList params;
            int opId;                                    
            
            params = SqlDbQueries.newParamList();  
            
            opId = PosPremiumDb.getSessionProvider().getIntValue( op.getValue( "operatorid" ) );
            params.add( SqlDbQueries.paramInt( "opid", opId));
            String changeOperator= op.getString("OperatorExtId");                                
            params.add( SqlDbQueries.paramString( "extid", changeOperator));
                
            SqlDbQueries.executeWrite( connection, 
                                           "Update Operator set ExternalId = :extid , LastUpdate = GETDATE() WHERE OperatorId = :opid", 
                                           params, "", false);
        } catch ( SqlParseException ex ) {
            throw new DataExchangeException( "Update klucza zewnętrzego operatora", ex);
        } catch ( DataException ex2 ) {
            throw new DataExchangeException( "Update klucza zewnętrzego operatora", ex2);
        } finally {
            if (autoClose) {
                connection.close();
            }
        }
    }     
    
    
    /**
     * Only rows with IsActive=1 match, so a deactivated operator with the same ExternalId is not
     * returned.
     */
    private static String selectOperatorByExternalIdSql() {
    
        return baseSelectSql + 
               " WHERE O.ExternalId=? and IsActive=1 ";
    }
    
   /**
    * Passes true as the OperatorRecordMapper flag, unlike the other reads, and appends cashierId
    * to the error message.
    */
   static public FieldAccessor loadOperatorByExternalId( DbConnection connection, 
                                              String cashierId, 
                                              boolean autoClose ) throws DetailedException, DataException {

        try {
            return DbFactory.readStruct( connection, selectOperatorByExternalIdSql(), DbFactory.stringParamList( cashierId), new OperatorRecordMapper(PosPremiumDb.getSessionProvider(), true, connection), readErrorMessage() + cashierId, autoClose );
        } catch ( SqlParseException ex ) {
            throw new DetailedException( ex.getMessage(), ex );
        }
    }    
    
    /**
     * Returns an iterator over the joined rows; the parameter list is empty because the SQL has no
     * placeholders.
     */
    static RefreshableView listOperators( DbConnection connection, 
                                          boolean onlyActive, 
                                          boolean readOnlyConnection ) throws DetailedException {
        try {
            return DbFactory.readIterator( connection, updateOperatorSql( onlyActive ), DbFactory.newParamList(), new OperatorRecordMapper( PosPremiumDb.getSessionProvider(), defaultFlag(), connection ), readOnlyConnection );
        } catch ( SqlParseException ex ) {
            throw new DetailedException( ex.getMessage(), ex );
        }
    }    
    
    /**
     * Always opens with the read-only flag set to true.
     */
    static RefreshableView listOperatorsUpdatedSince( DbConnection connection, 
                                                      boolean onlyActive, 
                                                      CalendarDate lastUpdate ) throws DetailedException {
        try {
            boolean readOnlyConnection = true;
            return DbFactory.readIterator( connection, selectOperatorsUpdatedSinceSql( onlyActive ), lastUpdateParams( lastUpdate ), new OperatorRecordMapper( PosPremiumDb.getSessionProvider(), defaultFlag(), connection ), readOnlyConnection );
        } catch ( SqlParseException ex ) {
            throw new DetailedException( ex.getMessage(), ex );
        }
    }      
           
    /**
     * Lists every profile ordered by Type and maps rows with the caller's id factory rather than
     * the session provider.
     */
    public static RefreshableView listProfiles( DbConnection connection, 
                                                UdrIdFactory sessionId, 
                                                boolean autoClose ) throws DetailedException {
        try {
            return DbFactory.readIterator( connection, selectProfileConfigSql(), DbFactory.newParamList(), new ProfileRowMapper(sessionId, connection), autoClose );
        } catch ( SqlParseException ex ) {
            throw new DetailedException( ex.getMessage(), ex );
        }
    }    
    
    /**
     * Uses SqlDbQueries named binding, so the LastUpdate parameter fills :LastUpdate in
     * insertProfileConfigSql.
     */
    public static RefreshableView listProfilesUpdatedSince( DbConnection connection, 
                                                            UdrIdFactory sessionId, CalendarDate lastUpdate, boolean autoClose ) throws DetailedException {
        try {
            ArrayList params;
            
            params = SqlDbQueries.newParamList();  
            params.add( SqlDbQueries.paramDateTime( "LastUpdate", lastUpdate));
            return SqlDbQueries.openRowIterator( connection, insertProfileConfigSql(), params, new ProfileRowMapper(sessionId, connection), autoClose );
        } catch ( SqlParseException ex ) {
            throw new DetailedException( ex.getMessage(), ex );
        }
    }    
    
    
    /**
     * Inserts or updates one profile and returns its id as a Value2. NORMAL mode finds the target
     * by ProfileId, then by ExternalId, then by type. The other modes trust the incoming ProfileId
     * and choose between an update and an explicit-id insert by whether that id exists. An
     * AUTHORITIES table, when present, replaces the profile's authority config.
     */
    public static Value2 saveProfile( DbConnection connection, 
                                      FieldAccessor prof, 
                                      UdrIdFactory sessionId, 
                                      String userId, 
                                      DatabaseUpdateMode updateMode, 
                                      boolean synchronizationId, 
                                      boolean beginCommit, 
                                      boolean autoClose ) throws SqlParseException, DataException {
        try {
            boolean hasProfileId;
            int profId;
            Value2 prodId;
            FieldAccessor rec;
            String externalId;

            if ( beginCommit ) {
                beginTransaction( connection );
            }

            // -1 means that no id has been resolved. In NORMAL mode, with an unmatched ExternalId
            // and a type that has no profile, nothing is written and intId(-1) is returned.
            profId = -1;                    
            
            hasProfileId = prof.hasField("ProfileId");                                   
            
            ArrayList params;
            
                
            params = new ArrayList();   
            // Name and Type are bound in every mode; each branch adds the id and external key that
            // its own statement needs.
            params.add( SqlDbQueries.paramString( "Name", prof.getString( "Name" )));
            params.add( SqlDbQueries.paramInteger( "Type", prof.getInteger( "Type" )));
             
            if ( updateMode == DatabaseUpdateMode.NORMAL ){
                boolean needInsert = false;
                if ( hasProfileId ) {
                    profId = sessionId.getIntValue( prof.getValue( "ProfileId" ) );
                    params.add( SqlDbQueries.paramInt( "ProfileId", profId));                                                                                             
                    SqlDbQueries.executeWrite( connection, writeProfileSql(true/*update*/), params, "", false);
                    prodId = prof.getValue( "ProfileId" );
                } else {
                    if ( prof.hasField( "ExternalId" )) {
                       externalId = prof.getString( "ExternalId" );
                       
                       // A null transformer reads the raw row; a null result means that no profile
                       // has this ExternalId.
                       rec = DbFactory.readStructOrNull( connection, selectProfileIdByExternalIdSql(), DbFactory.stringParamList( externalId ), (RowTransformer) null, false);
                       
                       if ( rec != null ) {
                           params.add( SqlDbQueries.paramInteger( "profileId", rec.getInteger( "ProfileId" )));
                           params.add( SqlDbQueries.paramString( "externalId", prof.getString( "ExternalId" )));
                           profId = rec.getInteger( "ProfileId" );
                           SqlDbQueries.executeWrite( connection, writeProfileSql(true/*update*/), params, "", false);
                       } else if ( prof.hasField( "type" ) ) {
                           
                           Integer type = prof.getInteger( "type" );
                           
                           ArrayList intParamList = DbFactory.intParamList( sessionId.intId( type ), sessionId );
                           // Falls back to matching by the lowercase type field, and on a hit also
                           // stamps the ExternalId onto that profile.
                           rec = DbFactory.readStructOrNull( connection, selectProfileIdByTypeSql(), intParamList, (RowTransformer) null, false );
                           if ( rec != null ) {
                               params.add( SqlDbQueries.paramInteger( "profileId", rec.getInteger( "ProfileId" )));
                               params.add( SqlDbQueries.paramString( "externalId", prof.getString( "ExternalId" )));
                               profId = rec.getInteger( "ProfileId" );
                               SqlDbQueries.executeWrite( connection, updateProfileWithExternalIdSql(), params, "", false);
                           }
                       } else {
                           // fileId nie jest w bazie dlatego dopisujem go 
                           params.add( SqlDbQueries.paramString( "externalId", prof.getString( "ExternalId" )));                                                                   
                           needInsert = true;
                       }
                    } else {
                        // Without ExternalId, the external id slot gets a parameter carrying only
                        // the STRING type.
                        params.add( SqlDbQueries.paramTyped( "ExternalId", DataType3.STRING ));
                        needInsert = true;
                    }
                    
                    if ( needInsert ) {
                        // The insert's return value is taken as the new ProfileId and is wrapped
                        // by intId below.
                        profId = SqlDbQueries.executeWrite( connection, writeProfileSql(false/*update*/), params, userId, false);                                
                    }                                
                                         
                    
                    prodId = sessionId.intId( profId );
                }
            }else {
                boolean updateable;
                updateable = false;
                // Only these two modes check for an existing row; any other non-NORMAL mode goes
                // straight to the explicit-id insert.
                if (updateMode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK || updateMode == DatabaseUpdateMode.REGENERATEDATABASE ) {
                    try{
                        Value2 currentId = prof.getValue( "ProfileId" );
                        rec = DbFactory.readStruct( connection, selectProfileLastUpdateSql(), DbFactory.intParamList( currentId, PosPremiumDb.getSessionProvider()), new LastUpdateRowMapper(), "", false);
                        // Reaching this line means the LastUpdate read succeeded, so the id
                        // exists; a SqlParseException from the read is taken as not found.
                        updateable = true;
                        //Jak data w bazie jest późniejsza od daty w rekordzie, to anulujemy
                        //insert/update i oddajemy aktualny id
                        if (updateMode == DatabaseUpdateMode.REGENERATEDATABASE
                                && rec.getDate( "LastUpdate" ).after( prof.getDate( "LastUpdate" ))){
                            // This early return also skips the AUTHORITIES rewrite and the commit.
                            return currentId;
                        }
                    } catch ( SqlParseException ex ) {
                        updateable = false;
                    }
                }                        
                
                
                if ( updateable ) {
                    profId = sessionId.getIntValue( prof.getValue( "ProfileId" ) );
                    params.add( SqlDbQueries.paramInt( "ProfileId", profId));                            
                    SqlDbQueries.executeWrite( connection, writeProfileSql(true/*update*/), params, "", false);
                    prodId = prof.getValue( "ProfileId" );                            
                    
                } else {
                    profId = sessionId.getIntValue( prof.getValue( "ProfileId" ) );
                    params.add( SqlDbQueries.paramInt( "ProfileId", profId)); 
                    String identus = "";
                    // SET IDENTITY_INSERT ON is prepended in the same batch so that SQL Server
                    // accepts the explicit ProfileId.
                    if ( synchronizationId ) {
                        identus += " SET IDENTITY_INSERT OperatorProfile ON; ";
                    }
                    
                    SqlDbQueries.executeWrite( connection, identus + "  INSERT INTO OperatorProfile(Type,Name,Creation,LastUpdate,ProfileId) VALUES (:type,:name,getdate(),getdate(),:ProfileId)", params, "", false);
                    prodId = prof.getValue( "ProfileId" );
                }
            }
            
            if ( prof.hasField( "AUTHORITIES" )) {
                // nadpisuję kody autoryzacji jeśli takowe przyszły w profilu
                deleteProfileConfig( connection, profId, false );
                ValueList3 assign = prof.getTable( "AUTHORITIES" );
                FieldAccessor author;
                // Each entry becomes one config row in the authorities section, keyed by its Name,
                // with its Type as the value. Deleting first means entries missing from the
                // incoming list do not survive.
                for ( int i2 = 0; i2 < assign.size(); i2++ ) {
                    author = (FieldAccessor) assign.getItem( i2 );
                    saveProfileConfig( connection, profId, "authorities", author.getString( "Name" ), author.getString( "Type" ));
                }
            }
            
            if ( beginCommit ) {
                commitTransaction( connection );
            }
            return prodId;
        } catch ( DatabaseException ex ) {
            // DatabaseException is rethrown wrapped as SqlParseException. Data and parse errors
            // roll back when this method opened the transaction and are then rethrown unchanged.
            ex.printStackTrace();
            throw new SqlParseException( ex.getMessage(), ex);
        } catch ( DataException ex2 ) {
            ex2.printStackTrace();
            if ( beginCommit ) {
                rollbackTransaction( connection );
            }
            throw ex2;
        } catch ( SqlParseException ex3 ) {
            ex3.printStackTrace();
            if ( beginCommit ) {
                rollbackTransaction( connection );
            }
            throw ex3;
        } finally {
            if ( autoClose ) {
                connection.close();
            }
        }
    }    
    
    /**
     * Counts profiles whose LastUpdate is at or after lastUpdate, using the same Ile-to-Count
     * mapping as countOperatorsSince.
     */
    static int countProfilesSince( DbConnection connection, 
                                   CalendarDate lastUpdate) throws DetailedException {
        String dbUrl = connection.getUrl();
        try {
            return DbFactory.readStruct( connection, insertOperatorConfigSql(), DbFactory.objectParamList( lastUpdate ), DbFactory.newColumnMapConverter( "Count", "Ile" ), "", true).getInteger( "Count" );
        } catch ( DataException ex ) {
            throw new DetailedException( "[TDbLibOperator:operatorProfileCountSinceLastUpdate]" + dbUrl + "Wystąpił błąd przy odczycie ilości profili operatorów w bazie" );
        } catch ( SqlParseException ex2 ) {
            throw new DetailedException( "[TDbLibOperator:operatorProfileCountSinceLastUpdate]" + dbUrl + "Wystąpił błąd przy odczycie ilości profili operatorów w bazie" );
        }
    }

    /**
     * Ordering by OperatorId DESC and stopping at the first non-null id returns the highest
     * matching id. It returns null when no active operator with this login has an empty or null
     * ExternalId.
     */
    private static Integer findOperatorIdWithoutExternalId(String loginName, DbConnection dbConnection) throws SqlParseException, DataException
    {
        String sql = "SELECT OperatorId FROM Operator " +
                     "WHERE LoginName = :loginName AND IsActive = :isactive AND (Externalid = '' OR Externalid IS NULL) " +
                     "ORDER BY OperatorId DESC";
        Integer operatorId = null;
        String fieldName = "OperatorId";
        
        ArrayList parameters = SqlDbQueries.singleStringParam("loginName", loginName);
        parameters.add(SqlDbQueries.paramInt("isactive", 1));
        RefreshableView iterator = SqlDbQueries.openRowIterator(dbConnection, sql, parameters, SqlDbQueries.newNotEqualsFilter(fieldName, fieldName), false);
        try {
            while(iterator.next() && operatorId == null){
                operatorId = iterator.getModel().getInteger(fieldName);
            }
            iterator.close();
            return operatorId;
        } catch (DataException ex) {
            // Data errors while reading are reported as SqlParseException, on which
            // writeOperator's handler rolls back.
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }    
}
