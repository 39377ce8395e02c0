/*
 * Stores, looks up and deactivates loyalty-system rules in PointsRule and its child tables. It
 * also keeps a second, simpler kind of discount rule as encoded strings in the Config parameter
 * store. saveRule is the main write path: it matches an incoming rule to an existing row by
 * external id and branch, then inserts or updates the header. It then rebuilds the rule's params,
 * assortment links and product links inside one transaction, begun by commitSession and committed
 * by rollbackSession. The Config-string rules are written through encodeRule and parsed back by
 * decodeRule, and readers pick them by RuleType 1 or 2 for customer and card lookups. Some methods
 * close the session they receive only when their closeSession flag is set, while findRuleById,
 * findRuleByExternalId and findRulesByTypes always close it.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import lombok.SneakyThrows;

import pl.com.galnolix.pos72db.MessageListener;
import pl.com.galnolix.pos72db.ProductGroupDao;
import pl.com.galnolix.pos72db.RuleStatus;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.AbstractRule;
import unnamed.PointsSource;
import unnamed.PointsFilter;
import unnamed.RuleType;
import unnamed.OptionFlag;
import unnamed.OptionGroups;
import unnamed.ImportableEntity;
import unnamed.DetailedException;
import unnamed.CauseWrappedException;
import unnamed.ImportStatus;
import unnamed.CollectionUtils;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Rule;
import unnamed.Logger2;
import unnamed.DbConnectionException;
import unnamed.DatabaseException;

/**
 * Helper with only static members and no constructor of its own, so it is used through the class
 * name. Its public members are findRulesUpdatedSince, countRules, findCustomerCardType and
 * discountTypesSql; the rest are package-private or private.
 */
class LoyaltyRuleDbController{
    
     /**
      * Quoted form of systemName, spliced directly into the DELETE text of deleteRulesNotIn as the
      * ParamGroup literal.
      */
     static private String quotedSystemName = "'DiscountRuleLoyaltySystem'";
     /**
      * Passed with configGroup to DocFormatConfig.saveParamValueTx and readParamGroup, so
      * Config-string rules are written and read under the same pair of names.
      */
     static private String systemName = "DiscountRuleLoyaltySystem";
     /**
      * Prepended to an external id to form the stored parameter name in saveRuleToConfig and to
      * each id compared in deleteRulesNotIn, so ids given to deleteRulesNotIn are passed without
      * it.
      */
     static private String externalIdPrefix = "DE_";
     static private String configGroup = "Config";
     /**
      * Joins key:value pairs in encodeRule; decodeRule splits on the literal regex \\| instead of
      * reading this field, so changing it here also requires changing decodeRule.
      */
     static private String fieldSeparator = "|";
     /**
      * Joins each key to its value in encodeRule; decodeRule splits on a literal ":" rather than
      * this field, so both must change together.
      */
     static private String keyValueSeparator = ":";
    
    /**
     * Begins a transaction on the session; saveRule and deactivateRules call it before their first
     * write and later commit through rollbackSession. Either failure from beginTransaction is
     * rethrown as CauseWrappedException, keeping the original message and cause.
     */
    private static void commitSession(DbConnection session ) throws CauseWrappedException, DatabaseException, DbConnectionException{
        try {
            session.beginTransaction();
        } catch (DatabaseException ex) {
            throw new CauseWrappedException(ex.getMessage(), ex);
        } catch (DbConnectionException ex) {
            throw new CauseWrappedException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Commits the session, despite the method name. Connection failures are rethrown to the
     * caller.
     */
    private static void rollbackSession(DbConnection session ) throws DbConnectionException{
        try{
            if (false) {
                throw (SQLException) null;
            }
            // An SQLException from commit is only printed, so callers such as saveRule go on to
            // log and return their result as usual.
            session.commit();
        } catch (SQLException ex) {
           ex.printStackTrace();
        }
    }
    /**
     * Despite the name, this only calls rollbackIfActive. Errors are printed and swallowed.
     */
    private static void closeSession(DbConnection session ) throws DbConnectionException {
        try{
            if (false) {
                throw (SQLException) null;
            }
            // Used on the error paths of saveRule and deactivateRules just before they rethrow, so
            // a failed rollback never replaces the exception that is being reported.
            session.rollbackIfActive();
        } catch (SQLException ex) {
           ex.printStackTrace();
        }  catch (DbConnectionException ex) {
             ex.printStackTrace();
        }
    }
    
    
    /**
     * Stores one discount rule as an encoded string in the Config store, named DE_ plus its
     * RuleExtId. Only RuleType 1 and 2 are stored, the two values the readers filter on: 1 in
     * findDiscountRulesByLevel and 2 in readCustomerDiscountRules. Any other type sends an info
     * message and writes nothing. The session is closed in finally when closeSession is set,
     * including after the early return.
     */
    static void saveRuleToConfig(FieldAccessor zrHead,   MessageListener messageListener, DbConnection session, boolean closeSession ) throws DetailedException{
        try {                       
            if (false) {
                throw (DataException) null;
            }
            String vsExternalId = zrHead.getString("RuleExtId");
            Integer viRuleType = zrHead.getInteger("RuleType");
            
            // Comparing the Integer with an int unboxes it, so a missing (null) RuleType throws
            // NullPointerException, which is not one of the caught types and leaves the method
            // unwrapped.
            if ( (viRuleType != 1)&&( viRuleType != 2))  {
                messageListener.handleInfo( "Nierozpoznany typ reguły rabatowej dla systemu lojalnościowego [" + viRuleType + "]. Zapis nie będzie kontynuowany.");
                return;                
            }                        
            pl.com.galnolix.pos72db.DocFormatConfig.saveParamValueTx(session, configGroup, systemName, externalIdPrefix + vsExternalId, encodeRule(zrHead), false);
        } catch (DataException ex) {
            throw new DetailedException("Zapis reguły rabatowej systemu lojalnościowego.", ex);
        } catch (SqlParseException ex) {
            throw new DetailedException("Zapis reguły rabatowej systemu lojalnościowego.", ex);        
        } finally {
            if ( closeSession ){session.close();}
        }        
      }
    
    
    /**
     * Looks up one PointsRule row by exact external id and branch and maps it with
     * PointsRuleMapper, returning null when no row matches. saveRule relies on that null to choose
     * between insert and update.
     */
    static FieldAccessor findRuleByExternalIdAndBranch(String sExternalId, int iBranch, DbConnection session,
           boolean closeSession) throws DetailedException {
        try {  
            ArrayList params = new ArrayList();
            String sql =
                    "select * from PointsRule where ExternalId = :RuleId and Branch = :dBranch";

            params.add(SqlDbQueries.param("RuleId", sExternalId));
            params.add(SqlDbQueries.param("dBranch", iBranch));
            // The last argument is false, so readStructOrNull does not close the session here;
            // closing is left to the finally block and the closeSession flag.
            return SqlDbQueries.readStructOrNull(session, sql, params, 
                      new PointsRuleMapper( session, false ),
                      false);
        } catch (SqlParseException ex) {
                throw new DetailedException(ex.getMessage(), ex);
        } finally {
            if ( closeSession ){
               session.close();
            }
        }
    }

    

    /**
     * Opens an iterator over the PointsRuleParam rows of one numeric rule id, each mapped by
     * PointsRuleParamMapper; the caller reads the returned view and closes it.
     */
    static RefreshableView findRuleParams(int ruleId , DbConnection session, boolean closeSession) throws DetailedException {
        try {
            if (false) {
                throw (SqlParseException) null;
            }
            ArrayList params = new ArrayList();
            String sql =
                "Select * from PointsRuleParam where RuleId = :RuleId";
            params.add(SqlDbQueries.param("RuleId", ruleId));

            return SqlDbQueries.openRowIterator(session, sql, params, 
                new PointsRuleParamMapper(UdrIdFactoryProvider.create()),false);
            
        } catch (SqlParseException ex) {
                throw new DetailedException(ex.getMessage(), ex);
        } finally {
            if ( closeSession ){
                session.close();
            }
        }
    }
    
     /**
      * Builds the main rule query for branch 1, excluding the built-in discount types 100–112 and,
      * unless tViewRulesWithoutCategories is set, the types from Rule.rulesTypesClause. With a
      * modifiedTime it returns every matching rule changed since then, whatever its IsActive.
      * Without one it returns only active rules whose Date1/Date2 window contains the current
      * date. Products, product codes and params are read as three separate sources and attached to
      * each main row by PremiumRuleRowConverter.
      */
     public static RefreshableView findRulesUpdatedSince(DbConnection session, CalendarDate modifiedTime, 
             PointsFilter pointsFilter, boolean tViewRulesWithoutCategories, boolean closeSession) throws DetailedException {
        try {            
            if (false) {
                throw (SqlParseException) null;
            }
            ArrayList params = new ArrayList();    
            StringBuilder sql = new StringBuilder();

            sql.append("SELECT PointsRule.*,PointsRule.RuleId as RuleIdInt FROM PointsRule ");

            sql.append(" WHERE Branch = 1");
            sql.append(" AND Type NOT IN " + discountTypesSql());
            
            if ( !tViewRulesWithoutCategories ){
                sql.append(" AND Type NOT IN " + Rule.rulesTypesClause() );            
            }
            // Int5 holds AbstractRule.sourceCode of the source that saved the rule, as written by
            // saveRule. These filters keep rows whose Int5 equals 2, or rows whose Int5 is
            // anything else, with NULL counted as not 2.
            if ( pointsFilter  == PointsFilter.ONLY_LOYALTY_POINT  ){
               sql.append(" AND int5 = " +  2);            
            } else if ( pointsFilter == PointsFilter.ALL_WITHOUT_LOYALTY_POINT ){
               sql.append(" AND ( int5 <> " + 2 + "  OR int5 IS NULL )  ");
            }            

            if ( modifiedTime != null ){               
                sql.append(" AND LastUpdate  >= :date");
                params.add(SqlDbQueries.param("date",modifiedTime));
            } else{
                sql.append(" AND IsActive  = 1");                
                // GETDATE() is evaluated by the database, so the validity window follows the
                // server clock, not the client's. A NULL Date1 or Date2 leaves that side of the
                // window open.
                sql.append(" AND (Date1 is NULL OR Date1 <= GETDATE()) AND (Date2 is NULL OR Date2 >= GETDATE()) ");   
            }
            // The main query and all three child queries are ordered by RuleId. The child queries
            // have no WHERE clause, so they read the rows of every rule, not only the rules
            // selected here.
            sql.append(" ORDER BY RuleId ");                
            RefreshableView rulePoints = 
                SqlDbQueries.openRowIterator(session,  "SELECT PointsRuleProduct.* from PointsRuleProduct ORDER BY PointsRuleProduct.RuleId"  ,params,
                        new PointsRuleProductMapper( UdrIdFactoryProvider.create()), false);

            RefreshableView rulePointsCode = 
               SqlDbQueries.openRowIterator(session,  "SELECT PointsRuleProductCode.* FROM PointsRuleProductCode ORDER BY PointsRuleProductCode.RuleId" ,params,
                        new PointsRuleProductCodeMapper( UdrIdFactoryProvider.create()), false);

           RefreshableView pointsParams = 
               SqlDbQueries.openRowIterator(session,  "SELECT PointsRuleParam.* FROM PointsRuleParam ORDER BY PointsRuleParam.RuleId "    ,params,
                        new PointsRuleParamMapper( UdrIdFactoryProvider.create()), false);  

            // The converter receives the open child views under the names ProductsTable,
            // ProductsCodeTable and ParamsTable. RuleIdInt, the alias added in the SELECT, is set
            // as its key column.
            PremiumRuleRowConverter converter = new PremiumRuleRowConverter( session, true);                                                
            converter.setKeyColumns(new String[]{"RuleIdInt"});
            converter.addSource("ProductsTable", rulePoints);
            converter.addSource("ProductsCodeTable", rulePointsCode);
            converter.addSource("ParamsTable", pointsParams);             
            
            // Only this final call receives closeSession; the three child views were opened with
            // false and are handed to the converter.
            return SqlDbQueries.openRowIterator(session, sql.toString(), params, converter, closeSession);  
        } catch (SqlParseException ex) {
                throw new DetailedException(ex.getMessage(), ex);
        }
    }   
    
    
    /**
     * Counts rules with the same filters findRulesUpdatedSince uses without a modifiedTime: branch
     * 1, no built-in discount types, the optional category and Int5 filters, active, and currently
     * inside Date1/Date2. It returns 0 when no struct is read. Any exception, including a count
     * that does not parse, becomes DetailedException.
     */
    public static int countRules(PointsFilter pointsFilter, boolean tViewRulesWithoutCategories ,  DbConnection session) throws DetailedException {
        try {
            ArrayList params = new ArrayList();    
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT count(PointsRule.RuleId) as RuleCount FROM PointsRule ");
            sql.append(" WHERE Branch = 1");
            sql.append(" AND Type NOT IN " + discountTypesSql());
            
            
            if ( !tViewRulesWithoutCategories ){
                sql.append(" AND Type NOT IN " + Rule.rulesTypesClause() );            
            }
            if ( pointsFilter  == PointsFilter.ONLY_LOYALTY_POINT  ){
               sql.append(" AND int5 = " +  2);            
            } else if ( pointsFilter == PointsFilter.ALL_WITHOUT_LOYALTY_POINT ){
               sql.append(" AND ( int5 <> " + 2 + "  OR int5 IS NULL )  ");
            }
            sql.append(" AND IsActive  = 1");
            sql.append(" AND (Date1 is NULL OR Date1 <= GETDATE()) AND (Date2 is NULL OR Date2 >= GETDATE()) ");   
            FieldAccessor s = SqlDbQueries.readStructOrNull(session, sql.toString(),params  ,(RowTransformer) null, true);
            if ( s == null )return 0;
            // The count is read as an object and parsed from its string form, so the exact numeric
            // class the driver returns does not matter, as long as its text is a plain integer.
            return Integer.valueOf( s.getObject("RuleCount").toString());
        } catch ( Exception ex ){
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

 
    
    /**
     * Reads one rule by its database id, converting the Value2 to int through a fresh
     * UdrIdFactory, and returns null when it is absent. The session is closed in finally on every
     * path, so callers must not reuse it afterwards.
     */
    static FieldAccessor findRuleById(DbConnection session, Value2 ruleId) throws DetailedException{
        try{
            ArrayList params = new ArrayList();        
            String sql =  "Select * from PointsRule where RuleId = :dRuleId "; 
            params.add(SqlDbQueries.param("dRuleId", UdrIdFactoryProvider.create().getIntValue(ruleId)));
            
            return SqlDbQueries.readStructOrNull(session, sql, params, 
                           new PointsRuleMapper(
                                   session,   false ), false );
        } catch ( Exception ex ){
            throw new DetailedException(ex.getMessage(), ex);
        } finally {            
            session.close();
        }
    }


    /**
     * Same as findRuleById but matched on ExternalId alone, with no branch condition. The value
     * must be given as stored, so for PCLOYALTY_ONLINE or LOYALTY_POINT rules it includes the P or
     * L prefix that saveRule adds.
     */
    static FieldAccessor findRuleByExternalId(DbConnection session, String externalId) throws DetailedException{
        try{
            ArrayList params = new ArrayList();        
            String sql =  "Select * from PointsRule where ExternalId = :dExternalId "; 
            params.add(SqlDbQueries.param("dExternalId", externalId));
            
            return SqlDbQueries.readStructOrNull(session, sql, params, 
                           new PointsRuleMapper(
                                   session,   false ), false );
        } catch ( Exception ex ){
            throw new DetailedException(ex.getMessage(), ex);
        } finally {            
            session.close();
        }
    } 
    
 
    
    
    /**
     * Imports one rule into PointsRule and its child tables inside a single transaction. It finds
     * the existing row, and returns null for a new rule that is inactive or already expired.
     * Otherwise it inserts or updates the header, deletes the old child rows of an updated rule
     * and, for an active rule, writes params, excluded and release assortments, and products.
     * Items missing locally are either skipped with a log entry or abort the whole import,
     * depending on bRuleToBeApplied. The result carries the unprefixed external id, a completion
     * status and the missing-item lists.
     */
    static ImportableEntity saveRule(FieldAccessor rule,PointsSource pointSourceType , Logger2 logger, DbConnection session, String comment ) 
                                                                            throws DetailedException, DbConnectionException{
            // Name of an optional input field holding a second external id; its numeric value is
            // stored as Param1 of a param of type 119.
            final String RULE_EXT_ID_119_FIELD =   "RuleExtId119";    
            // Used for every id conversion below, both for reading ruleId values as int and for
            // building ids for assortment lookups.
            UdrIdFactory udrIdFactory = PosPremiumDb.getSessionProvider();
                     
            try {   
                // Begins the transaction. Every normal return below commits through
                // rollbackSession, and every exception path calls closeSession before rethrowing.
                commitSession( session ); 
                String vsExternalId   = rule.getString("RuleExtId");
                
                // Identyfikator zewnętrzny zapisywany w bazie - z prefiksem zależnym od źródła reguły
                String prefixedExternalId = new String(vsExternalId);
                // Prefix by source: for id 42, PCLOYALTY_ONLINE gives P42, LOYALTY_POINT gives
                // L42, and any other source keeps 42. This prefixed value is what gets written to
                // ExternalId.
                if ( pointSourceType == PointsSource.PCLOYALTY_ONLINE  ){
                    prefixedExternalId = "P" + vsExternalId;
                } else if (pointSourceType == PointsSource.LOYALTY_POINT  ){
                    prefixedExternalId = "L" + vsExternalId;
                }
                boolean bRuleWasFound = false;
                Integer viBranch = rule.getInteger("Branch");
                pl.com.galnolix.pos72db.PointsRuleParam NewZrParam = null;
                FieldAccessor zrHead2;
 
                 // Taken only when the input has WersjaBazy_7_4_121 equal to 1 and a RuleExtId119
                 // field. This branch searches by the unprefixed id even for prefixed sources,
                 // although the prefixed id is still written to ExternalId. intValue() throws if
                 // the field is present but null.
                 if (  rule.hasField("WersjaBazy_7_4_121") &&
                          (rule.getInteger("WersjaBazy_7_4_121").intValue() == 1 ) &&
                          rule.hasField(RULE_EXT_ID_119_FIELD )
                    ){
                         
                         // If the rule found under RuleExtId already has a type 119 param, it is
                         // the one to update, as zrHead2 = zrHead119 below shows.
                         FieldAccessor zrHead119 =   findRuleByExternalIdAndBranch( vsExternalId , viBranch.intValue(), session,false);                                          
                         boolean bRuleWasFound119 = false;
                         // Sprawdzenie, czy znaleziona reguła ma parametr typu 119
                         if ( zrHead119 != null ){  
                            ValueList3 zrParams119 =  zrHead119.getTable("Params") ;
                            for ( int n2= 0 ; n2 < zrParams119.size() ; n2++){   
                                if ( ((FieldAccessor) zrParams119.getItem(n2)).getInteger("ParamType").intValue() == 119)
                                    {
                                      bRuleWasFound119 = true;
                                      break;
                                    }
                            }
                         }                      
                         // Otherwise a rule is looked up under the RuleExtId119 value. If that
                         // rule exists without a 119 param, it becomes the rule to update, gets a
                         // 119 param, and has its header, including ExternalId, overwritten from
                         // the input. Example: RuleExtId 42, RuleExtId119 7, neither rule has a
                         // 119 param: rule 7 is updated and receives a 119 param with Param1 7.
                         if ( bRuleWasFound119 == false  ){
                            String vsExternalId119 = rule.getString(RULE_EXT_ID_119_FIELD);
                            zrHead2 =   findRuleByExternalIdAndBranch( vsExternalId119 , viBranch.intValue(), session,false);                          
                            boolean bSaveCardParam = false;
                            if ( zrHead2 != null )  {
                                bSaveCardParam = true;
                                ValueList3 zrParams2 = zrHead2.getTable("Params");
                                for ( int n2 = 0; n2 < zrParams2.size(); n2++ ){
                                    if ( ((FieldAccessor) zrParams2.getItem(n2)).getInteger("ParamType").intValue() == 119 ){
                                        bSaveCardParam = false;
                                        break;
                                    }
                                }
                            }
                            if ( bSaveCardParam ) {
                               // zapis parametru 119 w regule znalezionej po RuleExtId119
                               NewZrParam  =  new pl.com.galnolix.pos72db.PointsRuleParam();      
                               // Integer.valueOf throws NumberFormatException for a non-numeric
                               // RuleExtId119; the generic catch at the end wraps it in
                               // DetailedException.
                               NewZrParam.setParam1(Integer.valueOf( vsExternalId119 )    ) ;
                               NewZrParam.setParam2("");
                               NewZrParam.setParamType(119 );                                    
                               NewZrParam.setRuleId(udrIdFactory.getIntValue( zrHead2.getValue("ruleId")) )   ;                          
                            }  else  {                        
                                // When the RuleExtId119 rule is missing or already carries a 119
                                // param, the rule under the unprefixed RuleExtId is used instead,
                                // and it is known here to have no 119 param.
                                zrHead2 =   findRuleByExternalIdAndBranch( vsExternalId , viBranch.intValue(), session, false );                              
                            }                                                
                         } else {
                            zrHead2 = zrHead119;
                         }
                } else if ( pointSourceType == PointsSource.PCLOYALTY_ONLINE     ) {
                      zrHead2 =   findRuleByExternalIdAndBranch( prefixedExternalId, viBranch.intValue(), session,false);                          
                      if ( zrHead2 == null )  {
                          FieldAccessor zrHead1 =  
                                 findRuleByExternalIdAndBranch( vsExternalId , viBranch.intValue() , session,false);                          
                         if ( (zrHead1 != null ) && hasSameTypeAndPriority(zrHead1, rule) )   {                             
                             zrHead2 = zrHead1;  
                         }
                      }
                } else if ( pointSourceType ==  PointsSource.LOYALTY_POINT ) {      
                       // LOYALTY_POINT rules are matched only under their L-prefixed id, never
                       // under the bare id.
                       zrHead2 =   findRuleByExternalIdAndBranch( prefixedExternalId, viBranch.intValue(), session,false);                          
                } else {
                      zrHead2 =   findRuleByExternalIdAndBranch( vsExternalId , viBranch.intValue(), session,false);                                                      
                }
                 
                // -1 marks a rule not yet in the database. It stays -1 only on the insert path,
                // and the checks below use it to recognise new rules.
                int iRuleIdIntToUpdate     = -1;
                if ( zrHead2 != null ) { 
                    bRuleWasFound= true;
                    iRuleIdIntToUpdate     = udrIdFactory.getIntValue( zrHead2.getValue("ruleId")); 
                }

                // A new rule carrying RuleExtId119 gets a 119 param whose RuleId is filled in
                // after the insert. The param prepared in the branch above exists only when a rule
                // was found, so the two never both apply.
                if ( !bRuleWasFound && rule.hasField(RULE_EXT_ID_119_FIELD) ) {
                    NewZrParam  =  new pl.com.galnolix.pos72db.PointsRuleParam();
                    NewZrParam.setParam1(Integer.valueOf( rule.getString(RULE_EXT_ID_119_FIELD) ));
                    NewZrParam.setParam2("");
                    NewZrParam.setParamType(119 );
                }

                Integer viRuleType = rule.getInteger("Type");
                
                // Reguła nieaktywna, której wcześniej nie było w bazie, jest pomijana
                int isActive = rule.getInteger("IsActive");                
                // Both early returns commit a transaction in which nothing was written, and the
                // caller gets null. An existing rule is never skipped here: an inactive or expired
                // update still runs so the new state is stored. A null IsActive throws during
                // unboxing above and ends in the generic catch.
                if   ( (  iRuleIdIntToUpdate == -1  ) && ( isActive == 0 ) ){                    
                    rollbackSession( session );
                    return null;
                }     
                               
                CalendarDate valueToDate = null;
                // For rule type 10, Date2 is adjusted with setYmdChecked(23,59,59) before it is
                // used both for the expiry check and as the value written to Date2.
                if ( rule.getDate("Date2") != null ){
                     valueToDate = DateFactory.fromDate(rule.getDate("Date2"));
                     if ( viRuleType  == 10 ){
                         valueToDate.setYmdChecked(23,59,59);                                     
                     }
                }       
              
                // Reguła wygasła, której wcześniej nie było w bazie, jest pomijana
                if ( (iRuleIdIntToUpdate == -1 )&&(valueToDate != null )){                   
                    // A compareDates result below zero is treated as Date2 lying before the
                    // current date.
                    if ( valueToDate.compareDates(DateFactory.now()) < 0 ){ 
                       rollbackSession( session );
                       return null;
                    }
                }
                
                String vhName = rule.getString("Name");
                ArrayList values =  new ArrayList();                        
                values.add( SqlDbQueries.param("name"     , vhName));
                values.add( SqlDbQueries.param("IsActive" , isActive));
                values.add( SqlDbQueries.param("Type"     , viRuleType ));                            
                values.add( SqlDbQueries.param("Date1"    , rule.getDate("Date1")));
                values.add( SqlDbQueries.param("Date2"    , valueToDate ));
                values.add( SqlDbQueries.param("Number1"  , rule.getBigDecimal("Number1")));
                values.add( SqlDbQueries.param("Number2"  , rule.getBigDecimal("Number2")));
                values.add( SqlDbQueries.param("Number3"  , rule.getBigDecimal("Number3")));
                values.add( SqlDbQueries.param("Number4"  , rule.getBigDecimal("Number4")));
                values.add( SqlDbQueries.param("Number5"  , rule.getBigDecimal("Number5")));
                values.add( SqlDbQueries.param("Int1"     , rule.getInteger("Int1")));
                values.add( SqlDbQueries.param("Int2"     , rule.getInteger("Int2")));
                values.add( SqlDbQueries.param("Int3"     , rule.getInteger("Int3")));
                values.add( SqlDbQueries.param("Int4"     , rule.getInteger("Int4")));
                // Int5 is not copied from the input; it records the source through
                // AbstractRule.sourceCode, and the Int5 filters in findRulesUpdatedSince and
                // countRules read it back.
                values.add( SqlDbQueries.param("Int5"     , AbstractRule.sourceCode(pointSourceType)));
                // The prefixed id is stored, so later lookups for PCLOYALTY_ONLINE and
                // LOYALTY_POINT rules must add the same prefix.
                values.add( SqlDbQueries.param("ExternalId" , prefixedExternalId));                       
                values.add( SqlDbQueries.param("LastUpdate", rule.getDate("LastUpdate")));
                values.add( SqlDbQueries.param("Branch"   , viBranch));
                values.add( SqlDbQueries.param("Priority" , rule.getInteger("Priority")));
                values.add( SqlDbQueries.param("CardType" , rule.getInteger("CardType")));
                values.add( SqlDbQueries.param("Str1"     , rule.getString("Str1")));
                values.add( SqlDbQueries.param("Str2"     , rule.getString("Str2")));
                values.add( SqlDbQueries.param("IdToUpdate",iRuleIdIntToUpdate ));                                                
                
                // Insert for a new rule; Creation and LastUpdate both take the database time
                // through getDate().
                String sql1 = "insert into PointsRule ("
                        + "Name, IsActive, Type, "
                        + "Date1, Date2, Number1, "
                        + "Number2, "
                        + "Number3, Number4, Number5, "
                        + "Int1, Int2, Int3, Int4, Int5, "
                        + "Externalid, Branch, Priority, "
                        + "CardType, Str1, Str2, "
                        + "Creation, LastUpdate) "
                        + "values("
                        + ":Name, :IsActive, :Type, "
                        + ":Date1, :Date2, :Number1, "
                        + ":Number2, :Number3, :Number4, :Number5, "
                        + ":Int1, :Int2, :Int3, :Int4, :Int5, "
                        + ":Externalid, :Branch, :Priority, "
                        + ":CardType, :Str1, :Str2, "
                        + "getDate(), getDate())";
                        
                // Update of an existing row by ruleId; Creation is left unchanged and LastUpdate
                // is reset by the database.
                String sql2 = "update PointsRule set "
                        + "Name = :Name, "
                        + "IsActive = :IsActive, Type = :Type, "
                        + "Date1 = :Date1, Date2 = :Date2, Number1 = :Number1,"
                        + "Number2 = :Number2, "
                        + "Number3 = :Number3,"
                        + "Number4 = :Number4, Number5 =:Number5, "
                        + "Int1 = :Int1, Int2 = :Int2,"
                        + "Int3 = :Int3,"
                        + "Int4 = :Int4, Int5 = :Int5,"
                        + "LastUpdate = getdate(), Branch = :Branch,"
                        + "Priority = :Priority, CardType = :CardType, "
                        + "Str1 = :Str1, Str2 = :Str2, "
                        + "Externalid =:Externalid  where"
                        + " ruleId=:IdToUpdate";            
                
                 // The MySQL variants differ only in backquoting the Int1 to Int5 column names,
                 // since names such as INT1 are reserved words in MySQL.
                 if ( session.getDatabaseType() == DatabaseType.MYSQL ){
                     sql1 = "insert into PointsRule ("
                        + "Name, IsActive, Type, "
                        + "Date1, Date2, Number1, "
                        + "Number2, "
                        + "Number3, Number4, Number5, "
                        + "`Int1`, `Int2`, `Int3`, `Int4`, `Int5`, "
                        + "Externalid, Branch, Priority, "
                        + "CardType, Str1, Str2, "
                        + "Creation, LastUpdate) "
                        + "values("
                        + ":Name, :IsActive, :Type, "
                        + ":Date1, :Date2, :Number1, "
                        + ":Number2, :Number3, :Number4, :Number5, "
                        + ":Int1, :Int2, :Int3, :Int4, :Int5, "
                        + ":Externalid, :Branch, :Priority, "
                        + ":CardType, :Str1, :Str2, "
                        + "getDate(), getDate())";
                        
                        
                       sql2 = "update PointsRule set "
                        + "Name = :Name, "
                        + "IsActive = :IsActive, Type = :Type, "
                        + "Date1 = :Date1, Date2 = :Date2, Number1 = :Number1,"
                        + "Number2 = :Number2, "
                        + "Number3 = :Number3,"
                        + "Number4 = :Number4, Number5 =:Number5, "
                        + "`Int1` = :Int1, `Int2` = :Int2, `Int3` = :Int3, `Int4` = :Int4, `Int5` = :Int5,"
                        + "LastUpdate = getdate(), Branch = :Branch,"
                        + "Priority = :Priority, CardType = :CardType, "
                        + "Str1 = :Str1, Str2 = :Str2, "
                        + "Externalid =:Externalid  where"
                        + " ruleId=:IdToUpdate";                                    
                 }

                int dwNewRuleId;
                // On insert, the value returned by executeWrite is taken as the new rule id and
                // set on the prepared 119 param before that param is saved.
                if ( !bRuleWasFound ) {      
                    //============= wstaw regułę
                    dwNewRuleId = SqlDbQueries.executeWrite(session, sql1, 
                                     values, comment, false);
                    if ( NewZrParam != null )  {
                       NewZrParam.setRuleId(dwNewRuleId);
                       NewZrParam.save( true, session, false);
                    }                    
                } else { //============= update regułę
                    // The update's return value does not survive: once the old children are
                    // deleted, dwNewRuleId is replaced by the matched rule's id.
                    dwNewRuleId = SqlDbQueries.executeWrite(
                            session, sql2, values, "", false  );
                }   

               // ================ usunąć stare parametry
               ArrayList<OptionFlag> previousFlags = new ArrayList<OptionFlag>();                
                
              // Old product and product-code rows are removed for every updated rule, even when
              // the input is inactive and nothing is written back.
              if ( bRuleWasFound ) {
                  pl.com.galnolix.pos72db.PointsRuleProduct.deleteByRule(session, iRuleIdIntToUpdate);
                  pl.com.galnolix.pos72db.PointsRuleProductCode.deleteByRule(session, iRuleIdIntToUpdate);                    
                  
                // For type 2070, the non-empty Param2 values of the old params 70 and 71 are kept
                // as OptionFlag entries built with true before all params are deleted. They reach
                // OptionGroups next to the new flags.
                if ( viRuleType == 2070  ) {
                    pl.com.galnolix.pos72db.PointsRuleParam previousParam70 = pl.com.galnolix.pos72db.PointsRuleParam.findByRuleAndType(
                            session, iRuleIdIntToUpdate, 70, false);
                    if  ( previousParam70 != null )  {
                        if ( (previousParam70.getParam2() != null )&&(previousParam70.getParam2().length()>0)){
                           previousFlags.add( new OptionFlag(previousParam70.getParam2(),true ) );
                        }
                      }  
                    pl.com.galnolix.pos72db.PointsRuleParam previousParam71 = pl.com.galnolix.pos72db.PointsRuleParam.findByRuleAndType(  session, iRuleIdIntToUpdate, 71, false);
                    if  ( previousParam71 != null )  {
                        if ( (previousParam71.getParam2() != null )&&(previousParam71.getParam2().length()>0)){
                           previousFlags.add( new OptionFlag(previousParam71.getParam2(),true ) );
                        }
                   }                  
                }
                // All params of the existing rule are removed, whatever their type. Only params
                // from the input, and a prepared 119 param, are written back.
                pl.com.galnolix.pos72db.PointsRuleParam.deleteByRule(session, iRuleIdIntToUpdate);
                if ( NewZrParam != null ){
                      NewZrParam.save( true, session, false);
                }
                // From here dwNewRuleId is the id of the matched row, so every child row below
                // attaches to it.
                dwNewRuleId = iRuleIdIntToUpdate;
              }
                        
                                
               //============dodaj parametry
               boolean bIsNotValidByDate =false;
               // bIsNotValidByDate is true for an inactive rule. It is also true when the current
               // date compares after a copy of Date2 changed by setYear(1); the copy leaves
               // valueToDate untouched. It changes the log wording and the import status, and
               // makes missing items be skipped instead of aborting.
               if ( isActive  == 0 ){
                   bIsNotValidByDate = true; 
               } else if  ( valueToDate != null){
                   CalendarDate currentDate = DateFactory.now();
                   CalendarDate valueToDate2 = DateFactory.copyOf(valueToDate);

                   valueToDate2.setYear(1);

                   if ( currentDate.compareDates(valueToDate2) > 0){
                       bIsNotValidByDate = true;                        
                   }                                    
               }               
                
               ArrayList<String> assortmentMissingAlertList = new ArrayList<String>();
               ArrayList<String> productMissingAlertList = new ArrayList<String>();
               ArrayList<OptionFlag> listOptions = new ArrayList<OptionFlag>();
               
               // Only active rules get params, assortments and products. An inactive rule ends
               // with just its header written and, for an update, at most a re-saved 119 param
               // among its children.
               if ( isActive == 1 ) {
               
                    Boolean bDiscountAbsolute = null, bDiscountToPayment = null;                    
                    String sql3 = "insert into PointsRuleParam (RuleId, ParamType, "
                               + "Param1, Param2) values (:RuleId, "
                               + ":ParamType, :Param1, :Param2)";
                    // Each input param row is copied into PointsRuleParam unchanged, with
                    // Znaczenie becoming ParamType. On the way the loop only inspects types 11,
                    // 12, 70 and 71.
                    ValueList3  oParams = rule.getTable("Params");

                    for ( int i1 = 0; i1 < oParams.size(); i1 ++ ) {
                        FieldAccessor vhParamList = (FieldAccessor) oParams.getItem(i1);
                        ArrayList values2 = new ArrayList();

                        int viParamType1 = vhParamList.getInteger("Znaczenie");
                        Integer viParamValue = vhParamList.getInteger("Param1");
                        String vsParam2    = vhParamList.getString("Param2");

                        //=========odczytaj rabat absolutny, rabat do zapłaty
                        if ( viParamType1 == 11 ) {
                            // A Param1 equal to 1 sets the flag to true. A type 11 or 12 row with
                            // a null Param1 throws on unboxing. A flag left null means its type
                            // did not appear, and Rule.isHandledType receives it as null.
                            bDiscountAbsolute = new Boolean(viParamValue == 1 );
                        } else if ( viParamType1 == 12 ) {
                            bDiscountToPayment =  new Boolean(viParamValue == 1);
                        }
                        // Non-empty Param2 values of types 70 and 71 become new OptionFlag
                        // entries; findRuleImageNames later reads these same Param2 values back
                        // from the table.
                        if ( ( viParamType1 == 70 )||(viParamType1 == 71)) {                                    
                            if ( (vsParam2 != null )&&(vsParam2.length()>0)){                                      
                                listOptions.add( new OptionFlag( vsParam2 ) );   
                            }
                        }
                        values2.add( SqlDbQueries.param("RuleId", dwNewRuleId));
                        values2.add( SqlDbQueries.param("ParamType", viParamType1));
                        values2.add( SqlDbQueries.param("Param1", viParamValue));
                        values2.add( SqlDbQueries.param("Param2", vsParam2));
                        
                        SqlDbQueries.executeWrite(session, sql3   , values2, "", false);
                     }
  
                    // Brakujące towary i asortymenty są pomijane zamiast przerywać import
                    boolean bRuleToBeApplied = bIsNotValidByDate;
                    // True when the rule is not valid by date, or when Rule.isHandledType accepts
                    // the type and the two flags. When true, missing products and assortments are
                    // logged, collected and skipped. When false, the first missing one throws
                    // DetailedException, and the catch calls rollbackIfActive through
                    // closeSession.
                    if ( bRuleToBeApplied == false )   bRuleToBeApplied = Rule.isHandledType( viRuleType, bDiscountAbsolute, bDiscountToPayment );

                    String ExcludedAsortVaraibleName = "ExcludedAsort";
                    // Excluded assortments are resolved to local product groups and stored as
                    // params of type 0; a field that is absent or empty skips this step.
                    if ( (rule.hasField(ExcludedAsortVaraibleName ))&&
                         ( rule.getTable(ExcludedAsortVaraibleName).size()>0 )
                       ){

                       ValueList3  vtValuesInAssortment = rule.getTable(ExcludedAsortVaraibleName);
                       new StructValue(DataType4.STRUCT);                      
                       ValueList3  ocProductGroup;
                       
                       // DATA_EXCHANGE input is matched by ExternalAsId against each group's
                       // ExternalId, compared as decimal strings. For example, ExternalAsId 15.0
                       // becomes int 15 and matches ExternalId "15". Other sources are matched by
                       // name, Nazwa against Name.
                       if  ( pointSourceType == PointsSource.DATA_EXCHANGE  ) {
                            ArrayList externalIds = new ArrayList();
                            for ( int n2 = 0 ; n2 < vtValuesInAssortment.size(); n2++ ){
                                externalIds.add( udrIdFactory.intId(((FieldAccessor) vtValuesInAssortment.getItem(n2)).getBigDecimal("ExternalAsId").intValue()));
                            }
                         
                         ocProductGroup =    ProductGroupDao.readByExternalIds(externalIds, udrIdFactory, session, false);                       
                        
                         Set<String> assortmentSet = new HashSet<String>();
                         for ( int n2 = 0; n2 < ocProductGroup.size(); n2++ ) {
                             assortmentSet.add( ((FieldAccessor) ocProductGroup.getItem(n2)).getString("ExternalId") );
                         }
                         ArrayList<String> missingAssortmentList = new ArrayList<String>();
                         
                         for ( int n2 = 0; n2 < vtValuesInAssortment.size(); n2++ ) {
                             FieldAccessor s =  (FieldAccessor) vtValuesInAssortment.getItem(n2) ;
                             if ( assortmentSet.contains(Integer.toString(s.getBigDecimal("ExternalAsId").intValue()))
                                   ==false ){
                                 // Missing entries are reported by their Nazwa, which is also what
                                 // ends up in the returned entity's assortment alert list.
                                 missingAssortmentList.add( s.getString("Nazwa") );
                             }
                         } 
                         

                         if (  missingAssortmentList.size() > 0  ){
                             if ( bRuleToBeApplied  ) {  
                                 for (String missingAssortmentName : missingAssortmentList) {                                  
                                     logMissingAssortment( logger, vsExternalId, missingAssortmentName, bIsNotValidByDate);                    
                                     assortmentMissingAlertList.add(missingAssortmentName );                                                         
                                  }
                             } else {
                                 // Aborts with a message naming only the rule; the name-based
                                 // branch below lists the missing names in its exception instead.
                                 abortImportMissingAssortment(logger, vsExternalId, false );                             
                             }
                         }
                         
                       } else {
                           
                           // Names are collected in a set, so a name repeated in the input is
                           // looked up and reported once.
                           Set<String> kodSet = new HashSet<String>();
                           for ( int n2= 0 ; n2 < vtValuesInAssortment.size() ; n2 ++ ) {
                               kodSet.add( ((FieldAccessor) vtValuesInAssortment.getItem(n2)).getString("Nazwa") );
                           }
                           Set<String> kodSetFound = new HashSet<String>();
                           ocProductGroup = ProductGroupDao.readByNames(
                                   kodSet.toArray(new String[kodSet.size()]), udrIdFactory, session, false);                          
                           for ( int n2= 0 ; n2 < ocProductGroup.size() ; n2 ++ ) {
                               kodSetFound.add( ((FieldAccessor) ocProductGroup.getItem(n2)).getString("Name") );
                           }
                           ArrayList<String> missingAsortList = new ArrayList<String>();
                           for (String s : kodSet ){
                               if ( kodSetFound.contains(s) == false ){
                                   missingAsortList.add(s);
                               }                               
                           }                           
                           if ( missingAsortList.size() > 0 ) {
                               if ( bRuleToBeApplied == false ) {
                                   String message = "Nie zaimportowano reguły"
                                       + " o identyfikatorze zewnętrznym [" + vsExternalId + "]"
                                       + ", ponieważ w bazie lokalnej nie istnieją asortymenty: "
                                        + missingAsortList.toString() + " powiązane z regułą. Import reguł został wstrzymany.";
                                   logger.log( Level.SEVERE, message);
                                   throw new DetailedException( message );  
                               }
                               for (String missingAssortmentName : missingAsortList) {                                
                                   logMissingAssortment( logger, vsExternalId, missingAssortmentName, bIsNotValidByDate);                    
                                   assortmentMissingAlertList.add(missingAssortmentName);                                                             
                               }
                           }                           
                       }
                       // Writes one type 0 param for each group found, whichever branch read them;
                       // groups that were not found produce no row. Param1 is the group's Param1
                       // value converted to int.
                       for ( int iProductGroupIndex = 0 ; iProductGroupIndex < ocProductGroup.size(); iProductGroupIndex++ ){
                           ArrayList values5 = new ArrayList();
                           values5.add(SqlDbQueries.param("RuleId", dwNewRuleId));
                           values5.add(SqlDbQueries.param("ParamType", 0));
                           values5.add(SqlDbQueries.param("Param1", udrIdFactory.getIntValue( ((FieldAccessor) ocProductGroup.getItem(iProductGroupIndex)).getValue("Param1") ))  );
                           values5.add(SqlDbQueries.param("Param2", ""));

                           SqlDbQueries.executeWrite(session, sql3, values5, "", false);
                       }
                    }

                    String ReleaseAsort = "ReleaseAsort";                      
                    
                    // Release assortments go through the same steps as excluded ones, but they are
                    // stored as params of type 1 and abort with the message variant flagged true.
                    if ( (rule.hasField( ReleaseAsort ))&&
                         ( rule.getTable(ReleaseAsort).size()>0 )
                       ){

                       ValueList3  vtValuesInAssortment = rule.getTable(ReleaseAsort);
                       new StructValue(DataType4.STRUCT);                      
                       ValueList3  ocProductGroup;
                       int iProductGroupIndex;
                       if  ( pointSourceType == PointsSource.DATA_EXCHANGE  ) {
                            ArrayList externalIds = new ArrayList();
                            for ( int n2 = 0 ; n2 < vtValuesInAssortment.size(); n2++ ){
                                externalIds.add( udrIdFactory.intId(((FieldAccessor) vtValuesInAssortment.getItem(n2)).getBigDecimal("ExternalAsId").intValue()));
                            }                    
                            ocProductGroup =    ProductGroupDao.readByExternalIds(externalIds, udrIdFactory, session, false);                       
                            Set<String> assortmentSet = new HashSet<String>();
                         for (  iProductGroupIndex = 0; iProductGroupIndex < ocProductGroup.size(); iProductGroupIndex++ ) {
                             assortmentSet.add( ((FieldAccessor) ocProductGroup.getItem(iProductGroupIndex)).getString("ExternalId") );
                         }
                         ArrayList<String> missingAssortmentList = new ArrayList<String>();
                         for ( iProductGroupIndex = 0; iProductGroupIndex < vtValuesInAssortment.size(); iProductGroupIndex++ ) {
                             FieldAccessor s =  (FieldAccessor ) vtValuesInAssortment.getItem(iProductGroupIndex) ;
                             if ( assortmentSet.contains(Integer.toString(s.getBigDecimal("ExternalAsId").intValue()))==false ){
                                  missingAssortmentList.add( s.getString("Nazwa"));
                             }
                         } 
                         

                         if (  missingAssortmentList.size() > 0  ){
                             if ( bRuleToBeApplied  ) {  
                                 for (String missingAssortmentName : missingAssortmentList) {                                  
                                          logMissingAssortment( logger, vsExternalId, missingAssortmentName, bIsNotValidByDate);                    
                                          assortmentMissingAlertList.add(missingAssortmentName );                                                         
                                 }                             
                             } else{
                                 abortImportMissingAssortment( logger, vsExternalId , true );                             
                             }
                         }
                         
                       } else {                           
                           Set<String> kodSet = new HashSet<String>();
                           for ( iProductGroupIndex= 0 ; iProductGroupIndex < vtValuesInAssortment.size() ; iProductGroupIndex ++ ) {
                               kodSet.add( ((FieldAccessor) vtValuesInAssortment.getItem(iProductGroupIndex)).getString("Nazwa") );
                           }
                           Set<String> kodSetFound = new HashSet<String>();
                           ocProductGroup = ProductGroupDao.readByNames(
                                   kodSet.toArray(new String[kodSet.size()]), udrIdFactory, session, false);                          
                           for ( iProductGroupIndex= 0 ; iProductGroupIndex < ocProductGroup.size() ; iProductGroupIndex ++ ) {
                               kodSetFound.add( ((FieldAccessor ) ocProductGroup.getItem(iProductGroupIndex)).getString("Name") );
                           }
                           ArrayList<String> missingAsortList = new ArrayList<String>();
                           for (String s : kodSet ){
                               if ( kodSetFound.contains(s) == false ){
                                   missingAsortList.add(s);
                               }                               
                           }                           
                           if ( missingAsortList.size() > 0 ) {
                               if ( bRuleToBeApplied == false ) {                               
                                   String message = "Nie zaimportowano reguły"
                                     + " o identyfikatorze zewnętrznym [" + vsExternalId + "]"
                                     + ", ponieważ w bazie lokalnej nie istnieją asortymenty wyzwalające: "
                                     + missingAsortList.toString() + " powiązane z regułą. Import reguł został wstrzymany.";
                                   logger.log( Level.SEVERE, message);
                                   throw new DetailedException( message );
                               }
                               for (String missingAssortmentName : missingAsortList) {                                
                                     logMissingAssortment( logger, vsExternalId, missingAssortmentName, bIsNotValidByDate);                    
                                     assortmentMissingAlertList.add( missingAssortmentName );                                                             
                               }
                           }                           
                       }
                       for ( iProductGroupIndex = 0 ; iProductGroupIndex < ocProductGroup.size(); iProductGroupIndex++ ){
                           ArrayList values5 = new ArrayList();
                           values5.add(SqlDbQueries.param("RuleId", dwNewRuleId));
                           values5.add(SqlDbQueries.param("ParamType", 1));
                           values5.add(SqlDbQueries.param("Param1",udrIdFactory.getIntValue( ((FieldAccessor) ocProductGroup.getItem(iProductGroupIndex)).getValue("Param1") )  ));
                           values5.add(SqlDbQueries.param("Param2", ""));

                           SqlDbQueries.executeWrite(session, sql3, values5, "", false);
                       }
                    }
                    // DATA_EXCHANGE and PCLOYALTY_ONLINE link resolved product ids in
                    // PointsRuleProduct, while LOYALTY_POINT stores raw codes in
                    // PointsRuleProductCode. Recurring rule types always use codes, whatever the
                    // source. Any other source with a non-recurring type writes no product rows.
                    boolean bTergetProductPosition = (pointSourceType ==  PointsSource.DATA_EXCHANGE )||(pointSourceType == PointsSource.PCLOYALTY_ONLINE );
                    boolean bTergetProductCode    = pointSourceType == PointsSource.LOYALTY_POINT;                                                  
                    if  ( Rule.isRecurringRuleType(viRuleType)) {
                        bTergetProductPosition = false;
                        bTergetProductCode    = true;
                    }
                    // Dostęp do towarów
                    if ( bTergetProductPosition ) { 
                         sql3 = "insert into PointsRuleProduct (RuleId, ProductId, Type, "
                               + "Quantity, Price, Param1) values (:RuleId, "
                               + ":ProductId, :Type, "
                               + ":Quantity, :Price, :Param1)";
                     
                        ValueList3  oProductList = rule.getTable("Products");
                         
                        for ( int i2 = 0; i2 < oProductList.size(); i2 ++ ) {
                            FieldAccessor dane4 = (FieldAccessor) oProductList.getItem(i2);
                                               
                            Integer ViProductId = null;                            
                            // DATA_EXCHANGE rows are resolved by TowId as an external product id.
                            // The missing-product alert records the row's Kod, while the log
                            // message shows the TowId.
                            if ( pointSourceType  ==  PointsSource.DATA_EXCHANGE ){
                                String vsTowCode  = String.valueOf(dane4.getInteger("TowId"));                           
                                // Szukanie w bazie lokalnej towaru o zadanym identyfikatorze zewnętrznym
                                ViProductId =  ProductDbLib.findProductIdByExternalId(session , vsTowCode, true, false );
                                if ( bRuleToBeApplied == true ){
                                   if ( ViProductId == null ){
                                       String vsProductKod = dane4.getString("Kod");
                                       logMissingProductPosition( logger, vsExternalId, vsTowCode,bIsNotValidByDate);                                   
                                       productMissingAlertList.add(vsProductKod);                                
                                       continue;
                                   }
                               } else {
                                   // When missing items are not tolerated, checkProductExists
                                   // throws for a null id, so on this path the insert below never
                                   // receives a null ProductId.
                                   checkProductExists( logger, vsExternalId, dane4,ViProductId);                               
                               }                             
                            } else {
                                String vsProductKod =  dane4.getString("Kod");
                              
                                // The barcode lookup accepts only a unique match. No result, or
                                // two or more products sharing the code, leave ViProductId null,
                                // and the row is then treated as missing.
                                Value2[]  productIds =   pl.com.galnolix.pos72db.ProductRepository.readProductIdsByBarcode(  vsProductKod, session, udrIdFactory, false, false);                                 
                                if ( productIds != null  ){
                                    if ( productIds.length ==  1 ){
                                        ViProductId = udrIdFactory.getIntValue(productIds[0]);
                                    }
                                }                                                                
                                if ( bRuleToBeApplied == true ){
                                   if ( ViProductId == null ){
                                       logMissingProductByBarcode( logger, vsExternalId, vsProductKod, bIsNotValidByDate);                                   
                                       productMissingAlertList.add(vsProductKod);
                                       continue;
                                   }
                                } else {
                                  checkProductByBarcode( logger, vsExternalId, ViProductId, vsProductKod);                                
                                }
                            }
                               
                            ArrayList values3 = new ArrayList();
                            values3.add(SqlDbQueries.param("RuleId"     , dwNewRuleId));
                            values3.add(SqlDbQueries.param("ProductId", ViProductId));
                            values3.add(SqlDbQueries.param("Quantity"  , dane4.getBigDecimal("Ilosc")));
                            values3.add(SqlDbQueries.param("Price"     , dane4.getBigDecimal("Cena")));
                            values3.add(SqlDbQueries.param("Type"       , dane4.getInteger("Znaczenie")));
                            values3.add(SqlDbQueries.param("Param1"     , dane4.getInteger("Parametr")));

                            // Writes one PointsRuleProduct row per resolved product, with Ilosc as
                            // quantity, Cena as price, Znaczenie as Type and Parametr as Param1.
                            SqlDbQueries.executeWrite(session, sql3, values3, "", false);
                        }
                    } else if ( bTergetProductCode ){
                        // Code rows need no local product, so each input row is saved with its Kod
                        // and Znaczenie. Quantity, price and Param1 are set only when present.
                        // Znaczenie must be present, since intValue() is called on it.
                        ValueList3  oProductList = rule.getTable("Products");                                                
                         for ( int i2 = 0; i2 < oProductList.size(); i2 ++ ) {
                            FieldAccessor dane8 = (FieldAccessor) oProductList.getItem(i2);                            
                            pl.com.galnolix.pos72db.PointsRuleProductCode oPointsRuleProductCode = 
                                                  new   pl.com.galnolix.pos72db.PointsRuleProductCode();
                            oPointsRuleProductCode.setRuleId(dwNewRuleId);
                            oPointsRuleProductCode.setCode( dane8.getString("Kod"));
                            oPointsRuleProductCode.setType( dane8.getInteger("Znaczenie").intValue());
                            if ( dane8.getBigDecimal("Ilosc") != null ) oPointsRuleProductCode.setQuantity (TNumbersFactory.createNumber( dane8.getBigDecimal("Ilosc") ));
                            if ( dane8.getBigDecimal("Cena")!= null )  oPointsRuleProductCode.setPrice    (TNumbersFactory.createNumber( dane8.getBigDecimal("Cena"))) ;                            
                            if  (  dane8.getInteger("Parametr")!= null )
                                oPointsRuleProductCode.setParam1( dane8.getInteger("Parametr"));
                            oPointsRuleProductCode.save(false, session, false);  
                        }
                    }                    
               } 

                // Commits everything written since commitSession; logging and building the result
                // happen after the commit.
                rollbackSession( session ); 

               // Complete means no product and no assortment was skipped, and items can only be
               // skipped when bRuleToBeApplied allowed it.
               boolean bRuleImportCompletedSuccessfully = 
                         ( (productMissingAlertList.size() <= 0)&&(assortmentMissingAlertList.size() <= 0) );
             
               logRuleImport( logger, bRuleWasFound, viRuleType, dwNewRuleId, bRuleImportCompletedSuccessfully );
               OptionGroups options =     new OptionGroups( listOptions, previousFlags); 
               if ( !bRuleImportCompletedSuccessfully ){                   
                   // An incomplete import is InCompleted_NoWriteExternalId when the rule is
                   // inactive or not valid by date, and InCompleted_WriteExternalId otherwise;
                   // both alert lists are attached.
                   ImportStatus importStatus = bIsNotValidByDate ? ImportStatus.InCompleted_NoWriteExternalId : ImportStatus.InCompleted_WriteExternalId;  
                  return  new ImportableEntity( dwNewRuleId,   viRuleType
                    , vsExternalId , importStatus, vhName, options, productMissingAlertList, assortmentMissingAlertList);
               } else {
                   return new ImportableEntity( dwNewRuleId,  viRuleType, vsExternalId , ImportStatus.Completed, vhName,
                      options);
               }
               

        } catch ( DetailedException e ){
            // Each failure calls closeSession before rethrowing, so an active transaction is
            // rolled back. DetailedException messages, such as the abort messages, are kept, while
            // other exceptions get a fixed message.
            closeSession( session );
            throw new DetailedException(e.getMessage(), e);
        } catch ( Exception e ){
            closeSession( session );
            throw new DetailedException( "Zapis reguły rabatowej systemu lojalnościowego.", e);
        }  
    }
    
    
       
    /**
     * True only when both Type and Priority are equal as int values; a null Type or Priority on
     * either side throws NullPointerException during unboxing.
     */
    private static boolean hasSameTypeAndPriority(  FieldAccessor zrHead, FieldAccessor rule ) throws DataException{               
        if ( (int) zrHead.getInteger("Type") != rule.getInteger("Type") ) return false;
        if ( (int) zrHead.getInteger("Priority") !=  (int) rule.getInteger("Priority")  ) return false;               
        return true;
    }

     /**
      * Logs a skipped DATA_EXCHANGE product at SEVERE, naming the rule and the product's external
      * id. bIsNotValidByDate picks the closing sentence about whether a later import tries the
      * item again.
      */
     private static void logMissingProductPosition( Logger2 logger, String ruleExtId, String towExtId ,boolean bIsNotValidByDate ){
                           String s =  "Nie zaimportowano pozycji towaru przypisanej "
                                + "do reguły o identyfikatorze zewnętrznym [" 
                                + ruleExtId + "], ponieważ w bazie lokalnej nie istnieje towar o identyfikatorze zewnętrznym ["
                                + towExtId + "], który jest powiązany z regułą. Reguła będzie działała bez tej pozycji. "
                                + (bIsNotValidByDate? "Upłynął termin ważności reguły lub reguła jest nieaktywna dlatego przy kolejnym imporcie nie nastąpi próba zapisania tej pozycji." :
                                  "Przy kolejnym imporcie nastąpi próba zapisania tej pozycji.");
                           logger.log( Level.SEVERE,s);    
      }
      
      /**
       * Same as logMissingProductPosition, but it names the barcode used for the lookup instead of
       * an external id.
       */
      private static void logMissingProductByBarcode( Logger2 logger, String ruleExtId , String productKod ,boolean bIsNotValidByDate ){
                           String s =  "Nie zaimportowano pozycji towaru przypisanej "
                                + "do reguły o identyfikatorze zewnętrznym [" 
                                + ruleExtId + "], ponieważ w bazie lokalnej nie istnieje towar o kodzie kreskowym zewnętrznym ["
                                + productKod + "], który jest powiązany z regułą. Reguła będzie działała bez tej pozycji. "
                                + (bIsNotValidByDate? "Upłynął termin ważności reguły lub reguła jest nieaktywna dlatego przy kolejnym imporcie nie nastąpi próba zapisania tej pozycji." :
                                  "Przy kolejnym imporcie nastąpi próba zapisania tej pozycji.");
                           logger.log( Level.SEVERE,s);    
      }      
      
      /**
       * Logs a skipped assortment by name at SEVERE, with the same choice of closing sentence
       * driven by bIsNotValidByDate.
       */
      private static void logMissingAssortment( Logger2 logger, String ruleExtId,  String assortmentName,boolean bIsNotValidByDate){
                           String s =  "Nie zaimportowano asortymentu przypisanego"
                                      + " do reguły o identyfikatorze zewnętrznym [" 
                          + ruleExtId + "], ponieważ w bazie lokalnej nie"
                           + " istnieje asortyment o nazwie ["
                           + assortmentName  + "], który jest powiązany z regułą."  +  
                           " Reguła będzie działała bez tego asortymentu. "
                          + (bIsNotValidByDate? "Upłynął termin ważności reguły lub reguła jest nieaktywna" 
                                    + " dlatego przy kolejnym imporcie nie nastąpi próba zapisania tego asortymentu." :
                                  "Przy kolejnym imporcie nastąpi próba zapisania tego asortymentu. " ) ;
             logger.log( Level.SEVERE,s);  
      }
      
      /**
       * Logs one INFO line per saved rule under a category label. Types 1–3 and 10, 15, 17 share
       * one label, 100–112 get another, and every other type a third. Updates log the id plus a
       * note when incomplete; inserts log the id plus describeDiscountType text and never the
       * incomplete note. A null type throws when the switches unbox it.
       */
      private static void logRuleImport( Logger2 logger,  boolean tRuleAppearBefore , Integer viRuleType , int iRuleId, boolean importCompletedSuccessfully){
                       String s      = "";                        
                       String ruleCategory = " punktowe ";
                       if ( ( isLoyaltyPointType(viRuleType) ) ||
                            ( isSpecialRuleType(viRuleType) ) 
                          ){
                           ruleCategory = " punktowe ";
                        } else if ( isBuiltInDiscountType(viRuleType) ){
                             ruleCategory = " rabatowe wbudowane ";
                        } else{
                             ruleCategory = " rabatowe ";                           
                        }
                      
                      String category = "[Reguły"+ruleCategory+" systemu lojalnościowego]";

                      if ( tRuleAppearBefore ) {
                            s = category  + " aktualizacja reguły id = "
                                   + "[" + iRuleId + "]";
                            if ( importCompletedSuccessfully == false ){
                                s = s + ". Reguła nie w pełni zaimportowana. ";       
                            }
                            
                            logger.log( Level.INFO,s);                           
                      } else {
                            logger.log( Level.INFO, category 
                                   +" import reguły id = " 
                                   + "[" + iRuleId  + "]" + describeDiscountType(viRuleType));
                      }
      }
     
      /**
       * A switch on an Integer unboxes it, so a null type throws NullPointerException; types 1, 2
       * and 3 return true.
       */
      private static boolean isLoyaltyPointType(Integer ruleType){
          switch (ruleType){            
                case  1 : case  2 : case  3  :
                     return true;
              }
              return false;
      }
      
      /**
       * Types 10, 15 and 17 return true; findActiveRules also leaves out 15 and 17, together with
       * 14.
       */
      private static boolean isSpecialRuleType(Integer ruleType){
          switch (ruleType){            
                case  10 : case  15 : case  17  :
                     return true;
              }
              return false;
      }      
      
      /**
       * Covers exactly the codes listed by discountTypesSql and labelled by describeDiscountType.
       */
      private static boolean isBuiltInDiscountType(Integer ruleType){
          switch (ruleType){            
               case 100 : case 101 : case 102 : case 103 : case 104 : case 105 : case 106 : case 107 : case 108 : case 109 : case 110 : case 111 : case 112  :
                     return true;
              }
              return false;
      }          
      
      /**
       * Returns a label suffix for 100–112 and an empty string for any other type, so inserts of
       * those other types log only the id.
       */
      private static String describeDiscountType(Integer viRuleType ){
          switch (viRuleType){            
              case  100: return ", typ = [Rabat procentowy z ręki na paragon] ";            
              case  101: return ", typ = [Rabat procentowy z ręki na pozycje] "; 
              case  102: return ", typ = [Rabat procentowy z widełek rabatowych] ";
              case  103: return ", typ = [Rabat procentowy z kartoteki klienta] ";   
              case  104 : return ", typ = [Rabat procentowy z kartoteki towaru] ";
              case  105 : return ", typ = [Rabat procentowy z poziomów rabatu] ";
              case  106 : return ", typ = [Rabat procentowy z reguł rabatowych] ";
              case  107 : return ", typ = [Zmiana ceny z ręki] ";    
              case  108 : return ", typ = [Rabat kwotowy na paragon] ";        
              case  109 : return ", typ = [Rabat kwotowy kuponowy na paragon] ";
              case  110 : return ", typ = [Narzut procentowy na paragon] ";
              case  111 : return ", typ = [Narzut procentowy na pozycje] ";
              case  112 : return ", typ = [Narzut kwotowy na paragon] ";    
          }
          return "";
      }

       
      /**
       * Always logs at SEVERE and throws, so callers never continue past it. The flag only adds an
       * extra word to the message when it comes from the ReleaseAsort check.
       */
      private static void abortImportMissingAssortment( Logger2 logger,     String ruleExtId ,boolean checkInTriggerProductGroups ) throws DetailedException{
             
           String s =  "Nie zaimportowano reguły"
                                      + " o identyfikatorze zewnętrznym [" 
                                      + ruleExtId 
                                      + "], ponieważ w bazie lokalnej nie istnieje jeden z asortymentów "
                                      + (checkInTriggerProductGroups ? " wyzwalających  " : "")
                                      + " ,który jest powiązany z regułą. Import reguł został wstrzymany.";
           logger.log( Level.SEVERE,s);                      
           throw new DetailedException(s);
      }      
      
      /**
       * Throws, with the row's TowId in the message, when productId is null, and does nothing
       * otherwise. saveRule uses it only where missing products must abort the import.
       */
      private static void checkProductExists(  Logger2 logger,     String ruleExtId, FieldAccessor prodRow ,  Integer productId ) throws DetailedException, DataException{
                  
           if ( productId == null ){
               String s =  "Nie zaimportowano reguły o identyfikatorze zewnętrznym [" + ruleExtId + "]"
                + ", ponieważ w bazie lokalnej nie istnieje towar o identyfikatorze zewnętrznym ["
                + prodRow .getInteger("TowId") 
                + "], który jest powiązany z regułą. Import reguł został wstrzymany.";
                logger.log( Level.SEVERE,s);                                        
                throw new DetailedException(  s);
          }          
      }
      
      
      /**
       * Throws, with the barcode in the message, when productId is null, and does nothing
       * otherwise; this is the barcode counterpart of checkProductExists.
       */
      private static void checkProductByBarcode( Logger2 logger,  String ruleExtId, Integer productId, String productKod) throws DetailedException{

           if ( productId == null  )  {         
                String s =  "Nie zaimportowano reguły o identyfikatorze zewnętrznym [" + ruleExtId + "]"
                           + ", ponieważ w bazie lokalnej nie istnieje towar o kodzie kreskowym zewnętrznym ["
                           + productKod + "], który jest powiązany z regułą. Import reguł został wstrzymany.";
                logger.log( Level.SEVERE,s);                                        
                throw new DetailedException(  s);
            }
      }
      
      
    
   /**
    * Deletes Config rows in the group whose parameter name is not "DE_" + one of the given ids.
    * Ids are bound as statement parameters. An empty list deletes
    * every row in the group. A non-String element throws ClassCastException.
    */
   static int deleteRulesNotIn(ArrayList ServerIdSet, DbConnection session, boolean closeSession) throws DetailedException, DbConnectionException {
        String sql;
        sql = "DELETE "
        + "FROM Config "
        + "WHERE ParamGroup = " + quotedSystemName;
        // One placeholder per id. Example: ids A and B give two AND ParamName != ? conditions,
        // bound to DE_A and DE_B, so only those two rows of the group survive.
        for (Object o : ServerIdSet ){
           sql = sql +  " AND ParamName != ?";
        }
        try {
            PreparedStatement statement = session.prepareStatement(sql);
            try {
                int index = 1;
                for (Object o : ServerIdSet ){
                    statement.setString(index++, externalIdPrefix + (String) o);
                }
                return statement.executeUpdate();
            } finally {
                // Closed in finally so the statement is released even when executeUpdate throws;
                // the session itself is closed only when closeSession is set.
                statement.close();
            }
        } catch (SQLException ex) {
            throw new DetailedException("Usuwanie reguł rabatowych systemu lojalnościowego przez wymianę danych", ex);
        } catch (DbConnectionException ex) {
            throw new DetailedException("Usuwanie reguł rabatowych systemu lojalnościowego przez wymianę danych.", ex);
        } finally {
            if (closeSession) {
                session.close();
            }
        }
    }   
   
    
    /**
     * Reads all Config-string rules of the group and returns, for each one that decodes with
     * RuleType 2, a new struct holding ThresholdValue, DiscountRate and DiscountLevel. An entry
     * that fails to decode or lacks a field is printed and skipped, so one bad entry does not stop
     * the rest. With no matches the result is an empty array.
     */
    static FieldAccessor[] readCustomerDiscountRules(DbConnection session, boolean closeSession) throws DetailedException  {
        try {
            if (false) {
                throw (DataException) null;
            }
            RefreshableView r = pl.com.galnolix.pos72db.DocFormatConfig.readParamGroup(session,
                configGroup,systemName );

            ArrayList v = new ArrayList();
            
            while ( r.next() ) {
                FieldAccessor oDane = r.getModel();
                try {                    
                    FieldAccessor rule = decodeRule (oDane.getString("value"));
                    
                    if ( rule.getInteger("RuleType").intValue() == 2) {                        
                        FieldStruct discount = new FieldStruct();
                        discount.setBigDecimal("ThresholdValue", rule.getBigDecimal("ThresholdValue"));
                        discount.setBigDecimal("DiscountRate", rule.getBigDecimal("DiscountRate"));
                        discount.setInteger("DiscountLevel", rule.getInteger("DiscountLevel"));
                        v.add(discount);                          
                    }                    
                } catch ( Exception ex ){
                    ex.printStackTrace();                    
                } 
            }            
            r.close();            
            // The array is created as FieldStruct[], the type of every element added, and returned
            // through the FieldAccessor[] signature.
            return (FieldAccessor[]) v.toArray( new FieldStruct[v.size()]);
            
        } catch (SqlParseException ex) {
            throw new DetailedException("Odczyt reguł rabatowych dla nowego klienta", ex);
        } catch (DataException ex) {
            throw new DetailedException("Odczyt reguł rabatowych dla nowego klienta", ex);
        } finally {
            if (closeSession) {
                session.close();
            }
        }    	         
    }
    
    /**
     * Lists branch 1 rules whose Type is one of the codes of rulesType, mapped with
     * PointsRuleHeaderMapper. A type of -1 skips the IsActive filter, and any other value is
     * matched against IsActive. ruleStatus selects a date window relative to now or to the given
     * dates, and WSZYSTKIE adds none. The session is always closed in finally.
     */
    static FieldAccessor[] findRulesByTypes( int type,  RuleType[] rulesType, RuleStatus ruleStatus,
                                         CalendarDate dateFrom,  CalendarDate dateTo,  DbConnection session)throws DetailedException{
        try {
            ArrayList rulesTypeIds = new ArrayList();
            for ( RuleType t : rulesType  ){
                rulesTypeIds.add(Integer.valueOf(AbstractRule.codeOfRuleType(t)));
            }
            ArrayList params = new ArrayList();        
            
            String sql =  "SELECT * FROM PointsRule " + " WHERE Branch = 1";            
            
            // Each RuleType was turned into its code by AbstractRule.codeOfRuleType;
            // CollectionUtils.toSqlList renders that list as the IN clause.
            sql = sql +  " AND Type IN " + CollectionUtils.toSqlList(rulesTypeIds, false);
            
            if ( type != -1 ) {
                sql = sql + " AND IsActive = " + type;
            }
            
            if ( ruleStatus != RuleStatus.WSZYSTKIE ){
                if ( ruleStatus ==  RuleStatus.AKTUALNE ){
					
                    // AKTUALNE keeps rules that have started (Date1 empty or not after now) and
                    // not ended (Date2 empty or after now); dDate1 and dDate2 carry the same
                    // moment.
                    CalendarDate dateValue = DateFactory.now();
                    sql = sql + " AND (";

                    sql = sql +  " ( Date1 IS NULL OR Date1 <=:dDate1 ) ";
                    sql = sql + " AND " ;
                    sql = sql + " ( Date2 IS NULL OR Date2 >:dDate2 ) ";                                                             
                    sql = sql + ")";
                    
                    params.add(SqlDbQueries.param("dDate1" ,dateValue));
                    params.add(SqlDbQueries.param("dDate2" ,dateValue));     
                    
                } else if (ruleStatus ==  RuleStatus.ZAKONCZONE ) {
                    
                    // ZAKONCZONE needs Date2 set and before now, so a rule with no end date never
                    // counts here.
                    CalendarDate dateValue = DateFactory.now();                    
                    sql = sql + " AND (";
                    sql = sql +  " ( Date2 IS NOT NULL AND Date2 <:dDate2 ) ";                                                             
                    sql = sql + ")";
                    
                    params.add(SqlDbQueries.param("dDate2" ,dateValue));                             
                } else if (  ruleStatus ==  RuleStatus.PRZYSZLE ) {
                    
                    // PRZYSZLE needs Date1 set and after now, so a rule with no start date never
                    // counts here.
                    CalendarDate dateValue = DateFactory.now();
                    sql = sql + " AND (";
                    sql = sql +  " ( Date1 IS NOT NULL AND Date1 > :dDate1 ) ";                                                             
                    sql = sql + ")";
                    
                    params.add(SqlDbQueries.param("dDate1" ,dateValue));     
                } else if (  ruleStatus ==  RuleStatus.ODDATY ) {
                      
                    // ODDATY uses the caller's dates: it keeps rules that start after dateFrom or
                    // have no start, and that end before dateTo or have no end.
                    sql = sql + " AND (";
                    sql = sql +  " ( Date1 IS NULL OR Date1 >:dDate1 ) ";
                    sql = sql + " AND " ;
                    sql = sql +  " ( Date2 IS NULL OR Date2 <:dDate2 ) ";                                                                             
                    sql = sql + ")";
                    
                    params.add(SqlDbQueries.param("dDate1" ,dateFrom));
                    params.add(SqlDbQueries.param("dDate2" ,dateTo));     
                }
                
            } 
            
            RefreshableView r = SqlDbQueries.openRowIterator(session, sql, params, new PointsRuleHeaderMapper(session),false);
            ArrayList v = new ArrayList();
            
            while ( r.next() ) {
                v.add(r.getModel());
            }
            
            r.close();
            return  (FieldAccessor[]) v.toArray( new FieldAccessor[v.size()] ) ;

        } catch ( Exception ex ){
            throw new DetailedException("Odczyt reguł M/platform", ex );
        } finally {            
            session.close();
        }                                                  

    }
    
    
    /**
     * Gets the customer's discount level by looking up the nip value as a card code, then returns
     * the type 1 Config-string rules for that level. When no single customer matches, or the
     * customer has no level, it returns an empty array.
     */
    static FieldAccessor[] findDiscountRulesForCustomer(String nip, UdrIdFactory udrIdFactory, DbConnection session,  boolean closeSession)  throws DetailedException{               
        try {
            if (false) {
                throw (DataException) null;
            }
            Integer discountLevel = findDiscountLevelForCustomer(nip,udrIdFactory, session );
            if ( discountLevel == null )   return new FieldAccessor[]{};
            return findDiscountRulesByLevel( session,  discountLevel );
        } catch (SqlParseException ex) {
            throw new DetailedException("Odczyt reguł rabatowych dla nowego klienta", ex);
        } catch (DataException ex) {
            throw new DetailedException("Odczyt reguł rabatowych dla nowego klienta", ex);
        } finally {
            if (closeSession) {
                session.close();
            }
        }                    
    }	        
    
    
    
    /**
     * Same as findDiscountRulesForCustomer, except that the level is the CustomerCardType of the
     * single card matched by cardCode and documentDate.
     */
    static FieldAccessor[] findDiscountRulesForCard(String cardCode, Integer documentDate,boolean fillSerial,UdrIdFactory udrIdFactory, DbConnection session,  boolean closeSession)  throws DetailedException{               
        try {
            if (false) {
                throw (DataException) null;
            }
            Integer discountLevel = findCustomerCardType(cardCode,documentDate, udrIdFactory, session );
            if ( discountLevel == null )   return new FieldAccessor[]{};
            return findDiscountRulesByLevel( session,  discountLevel );
        } catch (SqlParseException ex) {
            throw new DetailedException("Odczyt reguł rabatowych dla nowego klienta", ex);
        } catch (DataException ex) {
            throw new DetailedException("Odczyt reguł rabatowych dla nowego klienta", ex);
        } finally {
            if (closeSession) {
                session.close();
            }
        }                    
    }	           
    
    
    /**
     * Scans every Config-string rule of the group and keeps those with RuleType 1 and a
     * DiscountLevel equal to discountLevel, copying ThresholdValue, DiscountRate and
     * IsDiscountPermanent. Decoding or field errors are printed and that entry is skipped. The
     * iterator is closed after the scan, and the session is left to the caller.
     */
    private static FieldAccessor[] findDiscountRulesByLevel(DbConnection session, Integer discountLevel ) throws SqlParseException, DataException{               

            RefreshableView rows = pl.com.galnolix.pos72db.DocFormatConfig.readParamGroup(session, configGroup, systemName );
            ArrayList discountRules = new ArrayList();
            
            while ( rows.next() ) {
                FieldAccessor dane = rows.getModel();
                try {
                    FieldAccessor rule = decodeRule (dane.getString("value"));
                    
                    if ( rule.getInteger("RuleType").intValue() == 1 && discountLevel.intValue() == rule.getInteger("DiscountLevel").intValue() ){
                        FieldStruct discount = new FieldStruct();
                        discount.setBigDecimal("ThresholdValue", rule.getBigDecimal("ThresholdValue"));
                        discount.setBigDecimal("DiscountRate", rule.getBigDecimal("DiscountRate"));
                        discount.setBoolean("IsDiscountPermanent", rule.getBoolean("IsDiscountPermanent"));
                        discountRules.add(discount);                           
                    } 
                    
                } catch ( Exception ex ){
                    ex.printStackTrace();
                } 
            }       
            
            rows.close();
            return (FieldAccessor[]) discountRules.toArray( new FieldStruct[discountRules.size()]);

    }	           
        
    
    /**
     * Returns a level only when exactly one customer matches the code. Zero or two matches give
     * null, and findDiscountRulesForCustomer then returns no rules. The single customer is read in
     * full to get DiscountLevel, which may itself be null.
     */
    private static Integer findDiscountLevelForCustomer(String nip,UdrIdFactory udrIdFactory, DbConnection session) throws SqlParseException, DataException{       
            RefreshableView rows = pl.com.galnolix.pos72db.CustomerDbFactory.openCustomersByCardCode(nip, udrIdFactory, session,   false); 
            int recordCounter = 0;
            Value2 customerId = null;
            while (rows.next() ) {
                recordCounter ++ ;
                // customerId keeps the last row's value, but it is only used when there was
                // exactly one row.
                customerId =  rows.getModel().getValue("customerid");
            }
            rows.close();      
            if ( recordCounter != 1 ) return null;
            return pl.com.galnolix.pos72db.CustomerDbFactory.readCustomerById(customerId,  session,udrIdFactory, false, false).getInteger("DiscountLevel");
    }
    
       
       
    /**
     * Reads the whole iterator and returns CustomerCardType only when exactly one card row
     * matched; otherwise it returns null.
     */
    public static Integer findCustomerCardType(String cardCode , Integer documentDate, UdrIdFactory udrIdFactory, DbConnection session) throws SqlParseException, DataException {
            RefreshableView rows = pl.com.galnolix.pos72db.CustomerDbFactory.openCustomerCardForAccount(cardCode, documentDate, udrIdFactory, session, false); 
            int recordCounter = 0;
            Integer customerCardType = null;
                    
            while (rows.next() ) {
                recordCounter ++ ;
                customerCardType = rows.getModel().getInteger("CustomerCardType");
            }
            rows.close();      
            if ( recordCounter != 1 ) return null;
            return customerCardType;
     }
    
    
  
  
    /**
     * Zakodowanie reguły rabatowej do napisu
     */
    private static String encodeRule(FieldAccessor rule) throws DataException{
        // Builds key:value pairs joined by |, in the order RuleType, DiscountLevel,
        // ThresholdValue, DiscountRate, IsDiscountPermanent, with no trailing separator. Both
        // amounts use the pattern 0.00, and the flag is Y or N. A null integer is written as the
        // text null, while a null IsDiscountPermanent throws.
        String vsValue = "";
        vsValue = vsValue + "RuleType" + keyValueSeparator + rule.getInteger("RuleType")
                                           + fieldSeparator;         
        vsValue = vsValue + "DiscountLevel" + keyValueSeparator + rule.getInteger("DiscountLevel")
                                           + fieldSeparator;
        vsValue = vsValue
                    + "ThresholdValue" + keyValueSeparator
                    + TNumbersFactory.createNumber(rule.getBigDecimal("ThresholdValue")).toStringFormatted("0.00")
                    + fieldSeparator;
        
        vsValue = vsValue
                   +  "DiscountRate" + keyValueSeparator
                   + TNumbersFactory.createNumber(rule.getBigDecimal("DiscountRate")).toStringFormatted("0.00")
                   + fieldSeparator ;
        
        vsValue = vsValue +  "IsDiscountPermanent" + keyValueSeparator +
                 (rule.getBoolean("IsDiscountPermanent").booleanValue()?"Y":"N");
        
        return vsValue;
        
    }
    

    @SneakyThrows
    private static FieldAccessor decodeRule(String encodedValue){
        
        try{
            FieldStruct rule = new FieldStruct();
            // split takes a regular expression, so the pipe is escaped; an unescaped | would split
            // between every character.
            String[] fields = encodedValue.split("\\|");
            for ( String s : fields ){
                // Keys are compared ignoring case, and unknown keys are ignored. A pair without a
                // colon has no values[1], and the resulting ArrayIndexOutOfBoundsException is
                // wrapped below. Only Y, in either case, yields true for IsDiscountPermanent.
                String[] values = s.split(":");
                if ( values[0].compareToIgnoreCase("RuleType") == 0 ){
                    rule.setInteger("RuleType", TNumbersFactory.createNumber( values[1] ).asInt());
                }

                if ( values[0].compareToIgnoreCase("DiscountLevel") == 0 ){
                    rule.setInteger("DiscountLevel", TNumbersFactory.createNumber( values[1] ).asInt());
                }


                if ( values[0].compareToIgnoreCase("ThresholdValue") == 0 ){
                    rule.setBigDecimal("ThresholdValue", TNumbersFactory.createNumber( values[1] ).asBigDecimal());
                }
                
                if ( values[0].compareToIgnoreCase("DiscountRate") == 0 ){
                    rule.setBigDecimal("DiscountRate", TNumbersFactory.createNumber( values[1] ).asBigDecimal());
                }
                
                if ( values[0].compareToIgnoreCase("IsDiscountPermanent") == 0 ){
                    rule.setBoolean("IsDiscountPermanent", (values[1].compareToIgnoreCase("Y") == 0? true: false ));
                }                
            }
	   return rule;
        } catch ( Throwable t ){
            // Any Throwable, including one caused by a null encodedValue, is wrapped in an
            // Exception with a fixed message and the original as its cause.
            throw new Exception("Dekodowanie reguły rabatowej systemu lojalnościowego", t );
        }
        
    }
    
    
      /**
       * Deactivates every rule returned by findActiveRules: it sets IsActive to 0 and LastUpdate
       * to the database time, and deletes the rule's product, product-code and param rows. Params
       * of type 119 are kept, so a later saveRule can still find them. All changes run in one
       * transaction committed at the end, and each rule is reported through
       * messageListener.handleError.
       */
      static  void deactivateRules( 
              UdrIdFactory udrIdFactory,  MessageListener messageListener,  DbConnection session, boolean closeSession ) 
                      throws DetailedException, DbConnectionException{
          RefreshableView rules = null;
          try {    

              // The id iterator is opened before the transaction begins and is read while the
              // updates run on the same session.
              rules   = findActiveRules( session, false );
              commitSession( session );
              java.math.BigDecimal ruleIdInt;
              int iRuleIdIntToUpdate;
              while ( rules.next() ) {
                    FieldAccessor r = rules.getModel(); 
                    // RuleId is read as BigDecimal and narrowed with intValue, which is exact for
                    // ids that fit in an int.
                    ruleIdInt = r.getBigDecimal("RuleId");
                    iRuleIdIntToUpdate =  ruleIdInt.intValue();
                    String sql =  "UPDATE PointsRule SET IsActive = 0, LastUpdate = getdate() WHERE ruleId=:IdToUpdate" ;
                    ArrayList params = new ArrayList();
                    params.add(SqlDbQueries.param("IdToUpdate", iRuleIdIntToUpdate));          
                    SqlDbQueries.executeWrite(session, sql, params, "", false);
                    
                    params = new ArrayList();
                    params.add(SqlDbQueries.param("IdToUpdate", iRuleIdIntToUpdate)); 
                    
                    SqlDbQueries.executeWrite(session, "DELETE FROM PointsRuleProduct WHERE ruleId = :IdToUpdate" ,params,"" , false ); 
                    
                    params = new ArrayList();
                    params.add(SqlDbQueries.param("IdToUpdate", iRuleIdIntToUpdate));   
                    SqlDbQueries.executeWrite(session, "DELETE FROM PointsRuleProductCode WHERE ruleId = :IdToUpdate" ,params,"" , false );
                                        
                    params = new ArrayList();
                    params.add(SqlDbQueries.param("IdToUpdate", iRuleIdIntToUpdate));                       
                    SqlDbQueries.executeWrite(session, "DELETE FROM PointsRuleParam WHERE ruleId = :IdToUpdate AND PointsRuleParam.ParamType<>119" ,params,"" , false );
                    messageListener.handleError("Dezaktywacja reguły o identyfikatorze [" + iRuleIdIntToUpdate + "]");
              }
              // Commits all deactivations at once, so a failure part way through leaves
              // closeSession's rollbackIfActive able to discard the whole batch.
              rollbackSession( session );              
              if ( rules != null ) rules.close() ;
           } catch (DetailedException ex) {
              closeSession( session ); 
              throw new DetailedException(ex.getMessage(), ex); 
           } catch (Exception ex) {
              closeSession( session );              
              throw new DetailedException("Dezaktywacja reguł rabatowych systemu lojalnościowego." , ex);
            } finally { 
              // Runs after both the normal and the error path; when closeSession is false, the
              // caller keeps the session open.
              if ( closeSession ){ session.close(); }
           }    
      }          
      
    /**
     * Selects only the RuleId of active branch 1 rules, leaving out types 14, 15, 17 and the
     * built-in discount types; the caller reads and closes the returned iterator.
     */
    private static RefreshableView findActiveRules( DbConnection session, boolean closeSession) throws DetailedException {    
    
        try {
            if (false) {
                throw (SqlParseException) null;
            }
            ArrayList params = new ArrayList();
            params.add(SqlDbQueries.param("dIsActive", 1 ));
            params.add(SqlDbQueries.param("dBranch",  1 ));
            StringBuilder sql = new StringBuilder("");                        
            sql.append(" SELECT PointsRule.RuleId FROM PointsRule ");
            sql.append(" WHERE PointsRule.IsActive=:dIsActive ");
            sql.append(" AND PointsRule.Branch=:dBranch ");
            sql.append(" AND PointsRule.Type NOT IN(14,15,17 )");   
            sql.append(" AND PointsRule.Type NOT IN "  +discountTypesSql()  ); 
            return SqlDbQueries.openRowIterator(session, sql.toString(),  params, (RowTransformer) null, false);

        } catch (SqlParseException ex) {
                throw new DetailedException(ex.getMessage(), ex);
        } finally {
            if ( closeSession ){ session.close(); }
        }    
    }      

   

     /**
      * Returns the codes 100 to 112 as a parenthesised, comma-separated list with a trailing
      * space, ready to follow NOT IN; the codes match isBuiltInDiscountType.
      */
     public static String discountTypesSql() {
     
         StringBuffer discountTypes=new StringBuffer();
         discountTypes.append("( ");
         discountTypes.append(100).append(",");
         discountTypes.append(101).append(",");
         discountTypes.append(102).append(",");
         discountTypes.append(103).append(",");
         discountTypes.append(104).append(",");
         discountTypes.append(105).append(",");
         discountTypes.append(106).append(",");
         discountTypes.append(107).append(",");
         discountTypes.append(108).append(",");
         discountTypes.append(109).append(",");
         discountTypes.append(110).append(",");
         discountTypes.append(111).append(",");
         discountTypes.append(112).append("");
         discountTypes.append(") ");
         return discountTypes.toString();
     }
       
     /**
      * Returns null when no customer matches the card code; otherwise it returns the CardType of
      * every card currently valid, as a list that may be empty. Unlike
      * findDiscountLevelForCustomer, it accepts the first customer even when several match.
      */
     static ArrayList findValidCardTypes(String customerCardCode,  UdrIdFactory udrIdFactory, DbConnection session ) throws SqlParseException, DataException{       
            RefreshableView rows = pl.com.galnolix.pos72db.CustomerDbFactory.openCustomersByCardCode(customerCardCode, udrIdFactory, session,   false); 
            Value2 customerId = null;
            
            while (rows.next() ) {
                // Only the first customer id is kept, but later rows are still read to the end
                // before the iterator is closed.
                if  ( customerId == null ){
                    customerId =  rows.getModel().getValue("customerid");
                }
            }
            rows.close();      
            if ( customerId == null )  return null;             

            FieldAccessor customerInfo =  
                    pl.com.galnolix.pos72db.CustomerDbFactory.readCustomerById(customerId,  session,udrIdFactory,  false, false);
            ArrayList  valideCardTypes = new ArrayList();
            
            if ( customerInfo.hasField("cards")) {
                ValueList3 cards = customerInfo.getTable("cards");  
                for  ( int n = 0 ; n < cards.size(); n++ ){
                    FieldAccessor cardRow = (FieldAccessor) cards.getItem(n);
                    
                    // Cards lacking ValidFrom or Date are skipped. The test relies on compareDates
                    // returning -1, 0 or 1: a card counts when today is neither before ValidFrom
                    // nor after Date, both ends included.
                    if ( cardRow.hasField("ValidFrom")&&cardRow.hasField("Date") ){
                         CalendarDate validFrom = DateFactory.fromDate( cardRow.getDate("ValidFrom") );                                   
                         CalendarDate validTo = DateFactory.fromDate( cardRow.getDate("Date") );                                     
                         CalendarDate currentDate = DateFactory.now();                                     
                         if (  ( currentDate.compareDates(validFrom) != -1) && ( currentDate.compareDates(validTo) != 1 )  )  {
                             valideCardTypes.add(cardRow.getInteger("CardType"));
                         }                        
                    }
                }
            }
            return valideCardTypes;
     }      
      

    /**
     * Returns the Param2 values of params 70 and 71 of one rule, the same values saveRule collects
     * as option flags, but only while the rule is active. An inactive or unknown rule gives an
     * empty list. A DataException is rethrown as SqlParseException, so callers handle a single
     * checked type.
     */
    static ArrayList findRuleImageNames(DbConnection session, Integer ruleId) throws  SqlParseException{
         try{ 
            if (false) {
                throw (DataException) null;
            }
            if (false) {
                throw (SqlParseException) null;
            }
            String sql =  "SELECT PointsRuleParam.Param2  FROM PointsRule   JOIN PointsRuleParam ON PointsRule.RuleId = PointsRuleParam.RuleId "
                    + "   WHERE (PointsRuleParam.ParamType = :dParamType1 OR PointsRuleParam.ParamType = :dParamType2 )"
                    + "  AND PointsRule.IsActive = 1    AND PointsRule.RuleId =:dRuleId  "
                    ; 
             ArrayList params = new ArrayList();  
             params.add(SqlDbQueries.param("dParamType1", 70));    
             params.add(SqlDbQueries.param("dParamType2", 71));
             params.add(SqlDbQueries.param("dRuleId", ruleId));
             RefreshableView rows = SqlDbQueries.openRowIterator(session, sql, params, (RowTransformer) null, false);  
             
            ArrayList imageNames = new ArrayList();
            String imageName;
            while ( rows.next() ) {
                FieldAccessor dane = rows.getModel();
                imageName = dane.getString("Param2");
                imageNames.add(imageName);
            }
            rows.close();            
            return imageNames;
         } catch ( DataException ex ){
             throw new SqlParseException("Odczyt nazw obrazków przypisanych do reguł PC-Loyalty", ex);
         } catch ( SqlParseException ex){
              throw new SqlParseException(ex.getMessage(), ex);
         }             
    }
}
