/*
 * Reads and writes customer card format rows in the CustomerCardFormat table through static
 * methods that build SQL text, positional parameter lists and DbFactory calls. Reads go through
 * CustomerCardFormatRowMapper, which turns table columns into model keys such as Code, Date and
 * Control. Writes do the reverse: buildCommonParams fills positions 1 to 8 in the column order
 * that every insert and update statement here shares. Deletion only clears isActive, so rows are
 * never removed. Several methods take an own-connection flag and close the connection in a finally
 * block when it is set. The helper calls made inside writeFormat always pass false, so one
 * connection stays open across several statements.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;

public class CustomerCardFormatDao {
	
	
	

    // <editor-fold defaultstate="collapsed" desc=" SQL queries ">
    private static String deactivateSql() throws SqlParseException{
        // Soft delete: the row stays in the table with isActive cleared, and LastUpdate moves to
        // server time so the since-last-update queries pick up the change.
        return "UPDATE CustomerCardFormat SET isActive=0, LastUpdate=getdate()  " + 
        	   "WHERE  CardFormatId = ? ";
    } 
    /**
     * One placeholder, the numeric CardFormatId; no active filter, so deactivated rows are found
     * too.
     */
    private static String selectByIdSql() throws SqlParseException {
    	return "SELECT * FROM CustomerCardFormat "+ 
    		   "WHERE CardFormatId= ? ";
    }
    private static String selectAllSql() {
    	return "SELECT * FROM  CustomerCardFormat";
    }
    /**
     * The active filter is appended to the full-table select, so both return the same column set.
     */
    private static String selectActiveSql(){
    	return selectAllSql() + " Where isActive =1 ";
    }
    /**
     * Eight placeholders in the common column order. Creation and LastUpdate come from the server
     * clock and every new row starts active. CardFormatId is not in the column list, so the
     * database assigns the key.
     */
    private static String insertSql(){
        return "INSERT INTO CustomerCardFormat "+
               "( Name, Mask, CustomerCode, Discount, Prefix, ExpireDate, CodeType, ControlDigit, Creation, LastUpdate,  isActive) " +
               "VALUES (?,?,?,?,?,?,?,?, getdate(), getdate(),  1 ) ";
    }
    /**
     * Same as insertSql with the external identifier as a ninth placeholder, which matches the
     * parameter list dataExchangeWrite builds.
     */
    private static String insertWithExternalIdSql(){
        return "INSERT INTO CustomerCardFormat "+
               "( Name, Mask, CustomerCode, Discount, Prefix, ExpireDate, CodeType, ControlDigit, Creation, LastUpdate,  isActive , Externalid) " +
               "VALUES (?,?,?,?,?,?,?,?, getdate(), getdate(),  1 ,?) ";
    }
    /**
     * Placeholders from 9 onward depend on the flag. With withLastUpdate true they are Creation,
     * LastUpdate and isActive, 11 in all. With false, LastUpdate is set by the server and only
     * Creation and isActive are bound, 10 in all.
     */
    private static String insertSyncSql(boolean withLastUpdate){
    	if(withLastUpdate){
    		return "INSERT INTO CustomerCardFormat "+
    		"( Name, Mask, CustomerCode, Discount, Prefix, ExpireDate, CodeType, ControlDigit, Creation, LastUpdate ,isActive) " +
    		"VALUES (?,?,?,?,?,?,?,?, ?, ?, ?) ";
    	}else{
    		return "INSERT INTO CustomerCardFormat "+
    		"( Name, Mask, CustomerCode, Discount, Prefix, ExpireDate, CodeType, ControlDigit, Creation, LastUpdate ,isActive) " +
    		"VALUES (?,?,?,?,?,?,?,?, ?, getDate(), ?) ";

    	}
    }
    /**
     * Here isActive is placeholder 9 and CardFormatId placeholder 10, the same positions updateSql
     * uses, so writeFormat can send one parameter list to either statement.
     */
    private static String insertWithIdSql(){
        return "INSERT INTO CustomerCardFormat "+
               "( Name, Mask, CustomerCode, Discount, Prefix, ExpireDate, CodeType, ControlDigit, isActive, CardFormatId , Creation, LastUpdate ) " +
               "VALUES (?,?,?,?,?,?,?,?,?,?, getdate(), getdate()) ";
    }
    /**
     * Placeholder 9 is isActive and placeholder 10 is the CardFormatId in the WHERE clause.
     */
    private static String updateSql() {
        return "UPDATE CustomerCardFormat SET " +
               "Name=?,Mask=?,CustomerCode=?,Discount=?,Prefix=?,ExpireDate=?,CodeType=?,ControlDigit=?, isActive= ?, LastUpdate= getdate() " + 
        	   "WHERE CardFormatId = ? ";
    }
    /**
     * Keyed by the external identifier as placeholder 9; isActive is left as it is.
     */
    private static String updateByExternalIdSql() {
        return "UPDATE CustomerCardFormat SET " +
               "Name=?,Mask=?,CustomerCode=?,Discount=?,Prefix=?,ExpireDate=?,CodeType=?,ControlDigit=?,  LastUpdate= getdate() " + 
        	   "WHERE ExternalId = ? ";
    }
    /**
     * With withLastUpdate true, the caller's LastUpdate is placeholder 9, isActive 10 and the id
     * 11. With false, server time is stored, isActive is 9 and the id 10.
     */
    private static String updateSyncSql(boolean withLastUpdate) {
       if(withLastUpdate){
        return "UPDATE CustomerCardFormat SET " +
               "Name=?,Mask=?,CustomerCode=?,Discount=?," +
               "Prefix=?,ExpireDate=?,CodeType=?,ControlDigit=?, LastUpdate=?, isActive= ? " +
        	   "WHERE CardFormatId = ? ";
       }else{
    	   return "UPDATE CustomerCardFormat SET " +
           "Name=?,Mask=?,CustomerCode=?,Discount=?," +
           "Prefix=?,ExpireDate=?,CodeType=?,ControlDigit=?, LastUpdate=getDate(), isActive= ? " +
    	   "WHERE CardFormatId = ? ";
       }
    }
    /**
     * The >= comparison makes the bound date inclusive; the count comes back under the column
     * alias Ile.
     */
    private static String countSinceLastUpdateSql(){
        return "Select Count(*) as Ile " +
               "From CustomerCardFormat " +
               "Where LastUpdate>=?";
    }
    /**
     * Same inclusive LastUpdate filter as the count query, but returns full rows.
     */
    private static String selectSinceLastUpdateSql(){
        return selectAllSql() + " WHERE LastUpdate>=?";
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc=" utilities ">
    private static  ArrayList buildCommonParams(FieldAccessor row) throws DataException  {
        // Model keys differ from column names here: Code goes to CustomerCode, Date to ExpireDate
        // and Control to ControlDigit. Callers append positions 9 and up for the statement they
        // pick, so this order must stay in step with the SQL column lists.
        ArrayList params = new ArrayList();
        params.add( DbFactory.createParam(1, row.getString("Name")) );
        params.add( DbFactory.createParam(2, row.getString("Mask")) );
        params.add( DbFactory.createParam(3, row.getString("Code")));
        params.add( DbFactory.createParam(4, row.getString("Discount")));
        params.add( DbFactory.createParam(5, row.getString("Prefix")));
        params.add( DbFactory.createParam(6, row.getString("Date")));
        params.add( DbFactory.createParam(7, row.getInteger("CodeType")));
        params.add( DbFactory.createParam(8, row.getString("Control")));
        return params;
    }

    /** Odczyt rekordow modyfikowanych od podanej daty
     */
    public static RefreshableView readFormatsSince( DbConnection db, CalendarDate lastUpdate, UdrIdFactory idFactory, boolean ownConnection ) throws DetailedException {
        try{
            ArrayList params = new ArrayList();
            // The single parameter binds the inclusive LastUpdate lower bound; rows are mapped
            // without the external id column.
            params.add( DbFactory.createParam(1, lastUpdate) );
            return DbFactory.readIterator(db, selectSinceLastUpdateSql(), params, new CustomerCardFormatRowMapper(false, idFactory), ownConnection);
        }catch(SqlParseException ex){
            throw new DetailedException( ex.getMessage(), ex);
        }finally{
            if(ownConnection) {
            	db.close();
            }
        }
    }

    /** Liczba rekordów w tabeli modyfikowanych po podanej dacie
     */
    static int countSinceLastUpdate(DbConnection db, CalendarDate lastUpdate, boolean ownConnect ) throws DetailedException {
        // The connection URL is read before the query so it can be quoted in either error message.
        String dbName = db.getUrl();
        try {
            // The column map converter exposes the Ile column under the key Count, which is the
            // key read back by getInteger.
            return DbFactory.readStruct( 
            	db, 
            	countSinceLastUpdateSql(), 
            	DbFactory.objectParamList(lastUpdate), 
            	DbFactory.newColumnMapConverter("Count", "Ile"), 
            	"",
            	false)
            	.getInteger("Count");
        } catch (DataException f) {
            throw new DetailedException("[TDbLibDiscount:discountLevelCountSinceLastUpdate]" + dbName + "Wystąpił błąd przy odczycie ilości poziomow rabatow w bazie");
        } catch (SqlParseException ex){
            throw new DetailedException("[TDbLibDiscount:discountLevelCountSinceLastUpdate]" + dbName + "Wystąpił błąd przy odczycie ilości poziomów rabatów w bazie");
        } finally {
            if(ownConnect)db.close();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" CRUD ">
    /**
     * Usunięcie rekordu z bazy (oznaczenie jako nieaktywny)
     */
    public static FieldAccessor deleteFormat( DbConnection db, Value2 idExpr )  throws DetailedException, DataException {
    	// A null-valued id is rejected before any SQL runs.
    	if( idExpr.isNull() ){
    		throw new DetailedException("Usunięcie formatu karty jest niemozliwe, identyfikator na wartość null");
    	}
        try {
	        DbFactory.write( db, deactivateSql(), DbFactory.intParamList(idExpr, PosPremiumDb.getSessionProvider() ), "", false );
	        // The returned record is built from the argument, not read back from the table, and
	        // carries only the id and IsDeleted true.
	        FieldStruct result = new FieldStruct();
	        result.setIdentifier("CardFormatId", idExpr);
	        result.setBoolean("IsDeleted", new Boolean(true));
	        return result;
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
		}
    }

    /** Odczyt rekordu z bazy
     */
    public static FieldAccessor readFormat( DbConnection db, Value2 idExpr, UdrIdFactory idFactory, boolean ownConnect) throws DetailedException, DataException {
        FieldAccessor result = null;
        if( idExpr.isNull() ){
        	throw new DetailedException("Nieprawidłowa wartość identyfikatora: null");
        }
        try {
	        result = DbFactory.readStructOrNull( db, selectByIdSql(), DbFactory.intParamList(idExpr, idFactory), new CustomerCardFormatRowMapper(false, idFactory), ownConnect );
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
		}
        // A missing row is an error here, unlike formatExists: readStructOrNull yields null and
        // the method throws with the id in the message.
        if( result == null )
            throw new DetailedException("Format karty o id ="+ idExpr.toString() +" nie został znaleziony w bazie");
        return result;
    }

    /**
     * Checks presence by running the by-id select. A null reference or null-valued id throws
     * instead of returning false. The connection is never closed here, which lets writeFormat call
     * it mid-write. A row counts as present even when isActive is 0.
     */
    public static boolean formatExists(DbConnection dbConnector, Value2 idExpr, UdrIdFactory idFactory) throws DetailedException, DataException {
    	FieldAccessor result = null;
    	if (idExpr != null && !idExpr.isNull()){
    		try {
	    		result = DbFactory.readStructOrNull(dbConnector, selectByIdSql(), DbFactory.intParamList(idExpr, idFactory),
	    				new CustomerCardFormatRowMapper(false, idFactory), false );
	    		return (result != null);
	    	} catch (SqlParseException ex){
	    		throw new DetailedException(ex.getMessage(), ex);
			}
    	}
    	throw new DetailedException("Nieprawidłowa wartość identyfikatora: null");
    }

    // <editor-fold defaultstate="collapsed" desc=" Listing ">
    /** Pobiera listę aktywnych formatów kart w bazie danych
     */
    public static RefreshableView readActiveFormats (DbConnection db, boolean ownConnection, UdrIdFactory idFactory) throws DetailedException { 
        // ownConnection is handed to readIterator. On a parse failure the connection is closed
        // before the error is rethrown.
        try{
            return DbFactory.readIterator(db, selectActiveSql(), DbFactory.newParamList(), new CustomerCardFormatRowMapper(false, idFactory), ownConnection);
        }catch(SqlParseException ex){
        	db.close();
            throw new DetailedException("[TDbLibCustomerCardForamt::customerCardFromatReadListForBuffer] Błąd podczas odczytu listy formatów kart", ex);
        }
    }

    /** Pobiera listę wszystkich formatów kart w bazie danych
     */
    public static ValueList3 exportFormats (DbConnection db, boolean ownConnection) throws DetailedException {      
        // No row mapper is used, so the loop reads raw column names and renames them to model
        // keys: CustomerCode to Code, ExpireDate to Date, ControlDigit to Control. IsActive is
        // copied as the raw integer rather than turned into IsDeleted, and inactive rows are
        // included.
        ValueList3 listOfFormats = new StructValue(DataType4.STRUCT);

        // Any Throwable raised while reading is wrapped in a DetailedException with the original
        // as its cause.
        try {
	        // Rows come back ordered by CardFormatId, so the list is in ascending id order.
	        RefreshableView it = SqlDbQueries.openRowIterator(db, 
	        		"select c.*, c.ExternalId as CardFormatExtId, c.CustomerCode as Code " +
	        		"from CustomerCardFormat c order by CardFormatId", 
	        		SqlDbQueries.newParamList(), 
	        		(RowTransformer) null, 
	        		false);

	        while( it.next() ){
	            FieldAccessor buf = it.getModel();
	            FieldStruct element = new FieldStruct();
	            element.setInteger("CardFormatId", buf.getInteger("CardFormatId"));
	            element.setString("CardFormatExtId", buf.getString("ExternalId"));
	            element.setString("Name", buf.getString("Name"));
	            element.setString("Mask", buf.getString("Mask"));
	            element.setString("Code", buf.getString("CustomerCode"));
	            element.setString("Discount", buf.getString("Discount"));
	            element.setString("Prefix", buf.getString("Prefix"));
	            element.setString("Date", buf.getString("ExpireDate"));
	            element.setInteger("CodeType", buf.getInteger("CodeType"));
	            element.setString("Control", buf.getString("ControlDigit"));
	            element.setInteger("IsActive", buf.getInteger("IsActive"));
	            listOfFormats.add(element);
	        }
	        it.close();
	    } catch(Throwable ex ){
	        throw new DetailedException("[TDbLibCustomerCardForamt::customerCardFromatReadListForExport] Błąd podczas odczytu listy formatów kart", ex);
	    }finally{
	        if(ownConnection) db.close();
	    }
        return listOfFormats;
    }
    // </editor-fold>

     // <editor-fold defaultstate="collapsed" desc=" write ">

    public static FieldAccessor writeFormat( DbConnection db, FieldAccessor mdl, DatabaseUpdateMode modificationType, boolean ownConnection, UdrIdFactory idFactory ) throws DetailedException {   
        // Chooses statements by modificationType and returns a record keyed CustomerCardFormatId.
        // idNewValue ends up as one of three things: the given id, the key returned by an insert,
        // or null for a mode no case handles.
        Value2 idNewValue = null;
        FieldStruct result;
        try {
            switch(modificationType){
                // normal writing
                case NORMAL:
                	ArrayList params;
                    if (mdl.hasValue("CustomerCardFormatId")){
                    	idNewValue = mdl.getValue("CustomerCardFormatId");
                    }
                    // With an id, the call becomes an upsert. The same ten parameters feed
                    // updateSql or insertWithIdSql: position 9 is the active flag (0 when
                    // isDeleted is true, else 1) and position 10 is the integer id. Example: id 7
                    // with isDeleted false binds 1 and 7, and if no row 7 exists, it is inserted
                    // with that id.
                    if (idNewValue != null && !idNewValue.isNull()) {
                        params = buildCommonParams( mdl );
                        if ((mdl.getBoolean("isDeleted"))){
                        	params.add( DbFactory.createParam(9, 0) );
                        }else{
                        	params.add( DbFactory.createParam(9, 1) );
                        }
                        params.add( DbFactory.createParam(10, idFactory.getIntValue(idNewValue)));
                        if(formatExists(db, idNewValue, idFactory)){
                        	DbFactory.write(db, updateSql(), params, "", false);
                        }else{
                        	DbFactory.write(db, insertWithIdSql(), params, "", false);
                        }
                    } else {
                        params = buildCommonParams( mdl );
                        // Without an id, the row is inserted with a database-chosen key, and the
                        // value write returns is wrapped as the new id.
                        idNewValue = idFactory.intId( DbFactory.write(db, insertSql(), params, "", false));
                    }
                    break;
                // Inserts without checking for an existing row. The caller's Creation is position
                // 9 and the active flag position 10, while LastUpdate takes server time.
                case SYNCHRONIZATION:
                	params = buildCommonParams( mdl );
                	params.add( DbFactory.createParam(9, mdl.getDate("Creation") ));
                	 if ((mdl.getBoolean("isDeleted"))){
                     	params.add( DbFactory.createParam(10, 0) );
                     }else{
                     	params.add( DbFactory.createParam(10, 1) );
                     }
                	 idNewValue = idFactory.intId( DbFactory.write(db, insertSyncSql(false), params, "", false));
                    break;
                case SYNCHRONIZATION_WITH_CHECK:
                case REGENERATEDATABASE:
                	// Both modes update an existing row or insert a new one. For
                	// SYNCHRONIZATION_WITH_CHECK, lastUpdateFromPos stays false and server time
                	// becomes LastUpdate. REGENERATEDATABASE keeps the incoming LastUpdate
                	// instead.
                	boolean lastUpdateFromPos = false;
                	if(mdl.hasValue("CustomerCardFormatId")&& formatExists(db, mdl.getValue("CustomerCardFormatId"), idFactory)){
                		if(modificationType == DatabaseUpdateMode.REGENERATEDATABASE){
                			FieldAccessor format = readFormat(db, mdl.getValue("CustomerCardFormatId"), idFactory, false);
                            // Example: stored LastUpdate 10:00 and incoming 09:00 make after()
                            // true, so nothing is written and the model is returned as given.
                            // Incoming 10:00 or later goes on to the update. The finally block
                            // still closes an owned connection on this early return.
                            if(modificationType == DatabaseUpdateMode.REGENERATEDATABASE && format.getDate("LastUpdate").after(mdl.getDate("LastUpdate"))){
                                // the stored record is newer than the incoming one - skip updating
                                return mdl;
                            }
                            lastUpdateFromPos = true;
                		}
            	    	 params = buildCommonParams( mdl );
                       	// Positions shift by one depending on whether LastUpdate is bound,
                       	// matching the two forms of updateSyncSql.
                       	if(lastUpdateFromPos){
                       		params.add( DbFactory.createParam(9, mdl.getDate("LastUpdate")));
                       		 if ((mdl.getBoolean("isDeleted"))){
                              	params.add( DbFactory.createParam(10, 0) );
                             }else{
                              	params.add( DbFactory.createParam(10, 1) );
                             }
                    		params.add(DbFactory.createParam(11, idFactory.getIntValue(mdl.getValue("CustomerCardFormatId"))));
                       	}else{
                       		 if ((mdl.getBoolean("isDeleted"))){
                                	params.add( DbFactory.createParam(9, 0) );
                               }else{
                            	    params.add( DbFactory.createParam(9, 1) );
                               }
                            params.add(DbFactory.createParam(10, idFactory.getIntValue( mdl.getValue("CustomerCardFormatId"))));
                       	}
                        DbFactory.write(db, updateSyncSql(lastUpdateFromPos), params , "", false );
                        // An update keeps the caller's id; no new key is generated.
                        idNewValue = mdl.getValue("CustomerCardFormatId");
                		
                	}else{
                		 // On the insert path, REGENERATEDATABASE binds the caller's LastUpdate as
                		 // well as Creation, giving 11 parameters. SYNCHRONIZATION_WITH_CHECK
                		 // binds only Creation and the active flag, giving 10.
                		 boolean warunekDoWstawieniaDaty = false;
                         if (modificationType == DatabaseUpdateMode.REGENERATEDATABASE){
                        	 warunekDoWstawieniaDaty = true;
                         }
                         params = buildCommonParams( mdl );
                     	 params.add( DbFactory.createParam(9, mdl.getDate("Creation") ));
                     	 if(warunekDoWstawieniaDaty){
                     		params.add( DbFactory.createParam(10, mdl.getDate("LastUpdate") ));
                     		if ((mdl.getBoolean("isDeleted"))){
                              	params.add(DbFactory.createParam(11,  0 ));
                             }else{
                              	params.add(DbFactory.createParam(11,  1 ));
                             }
                     	}else{
                     		 if ((mdl.getBoolean("isDeleted"))){
                               	params.add(DbFactory.createParam(10, 0) );
                              }else{
                           	         params.add(DbFactory.createParam(10,  1 ));
                              }
                     	}
                     	
                         idNewValue = idFactory.intId( DbFactory.write(db, insertSyncSql(warunekDoWstawieniaDaty), params , "", false ));
                	}
                // SYNCHRONIZATION_WITH_CHECK and REGENERATEDATABASE fall through into this empty
                // default, which changes nothing.
                default:
            }
            // build the resulting record
            result = new FieldStruct();
            result.setIdentifier("CustomerCardFormatId", idNewValue);
            result.setBoolean("IsDeleted", new Boolean(false));
            result.setBoolean("IsReadOnly", new Boolean(false));
            result.setString("Name", mdl.getString("Name"));
            result.setString("Mask", mdl.getString("Mask"));
            result.setString("Code", mdl.getString("Code"));
            result.setString("Discount", mdl.getString("Discount"));
            result.setString("Prefix", mdl.getString("Prefix"));
            result.setString("Date", mdl.getString("Date"));
            result.setInteger("CodeType", mdl.getInteger("CodeType"));
            result.setString("Control", mdl.getString("Control"));
        }catch(DataException f){
            throw new DetailedException("TDbLibCustomerCardForamt::customerCardFromatWrite] Błąd podczas zapisu poziomu formatu karty", f );
        }catch(SqlParseException ex){
        	ex.printStackTrace();
            throw new DetailedException("TDbLibCustomerCardForamt::customerCardFromatWrite] Błąd podczas zapisu formatu karty",ex );
        }finally{
            if(ownConnection) {
            	db.close();
            }
        }
        return result;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Data exchange ">
    public static void dataExchangeWrite( DbConnection db, FieldAccessor mdl, boolean ownConnection ) throws DataExchangeException {
 
        // Upserts by external identifier. If an active row with the same CardFormatExtId exists,
        // it is updated; otherwise a new active row is inserted. A null or empty external id is
        // rejected before any query.
        ArrayList params = new ArrayList();
        boolean jestWbazie = false;
        try {
            String format = mdl.getString("CardFormatExtId");
            if (format == null || format.equals("")){
                throw new DataExchangeException("Błąd w funkcji TDbLibCustomerCard.dataExchangeCustomerCardFormatWrite brak external id  ");
            }
            try {
	            params = new ArrayList();
	            params.add(DbFactory.createParam(1, format));
	            // Only active rows count, so an external id held only by deactivated rows leads to
	            // a fresh insert.
	            FieldAccessor result = DbFactory.readStructOrNull(db, "Select * from CustomerCardFormat WHERE ExternalId=? and IsActive=1", params,
	            		DbFactory.newDefaultConverter(), false);
	            if( result != null ){
		            jestWbazie = true;
	            }
            } catch (SqlParseException ex) {
            	// a failed lookup is treated as a missing record
			}
            
            // The list is reused. Positions 1 to 8 follow the common column order and position 9
            // is the external id, which both the insert and the by-external-id update expect in
            // ninth place.
            params.clear();
            params.add( DbFactory.createParam(1, mdl.getString("Name")) );
            params.add( DbFactory.createParam(2, mdl.getString("Mask")) );
            params.add( DbFactory.createParam(3, mdl.getString("Code")));
            params.add( DbFactory.createParam(4, mdl.getString("Discount")));
            params.add( DbFactory.createParam(5, mdl.getString("Prefix")));
            params.add( DbFactory.createParam(6, mdl.getString("Date")));
            params.add( DbFactory.createParam(7, mdl.getInteger("CodeType")));
            params.add( DbFactory.createParam(8, mdl.getString("Control")));
            params.add( DbFactory.createParam(9, mdl.getString("CardFormatExtId")));
           
            if(jestWbazie == false){
                try {
                    DbFactory.write( db, insertWithExternalIdSql(), params, "", ownConnection );

                } catch (SqlParseException ex) {
                    throw new DataExchangeException("Błąd w funkcji TDbLibCustomerCard.dataExchangeCustomerCardFormatWrite przy Insert "+ ex.getMessage(), ex );
                }
            }else{
                try {
                	DbFactory.write( db, updateByExternalIdSql(), params, "", ownConnection );

                } catch (SqlParseException ex) {
                    throw new DataExchangeException("Błąd w funkcji TDbLibCustomerCard.dataExchangeCustomerCardFormatWrite przy update "+ ex.getMessage(), ex );
                }
            }
        } catch(DataException f) {
            throw new DataExchangeException("Błąd w funkcji TDbLibCustomerCard.dataExchangeCustomerCardFormatWrite brak external id  " + f.getMessage(), f );
        } finally {
            if(ownConnection) {
            	db.close();
            }
        }
    }

    private static String deactivateBaseSql(){
        return "UPDATE CustomerCardFormat SET isActive=0, LastUpdate=getdate() ";
    }

    /**
     * Deactivates every row whose external id equals format, keeping the rows and moving their
     * LastUpdate to server time.
     */
    static void dataExchangeDelete( String format, DbConnection db, boolean ownConnection  ) throws DataExchangeException, DataException{
        ArrayList params = new ArrayList();
        params.add( DbFactory.createParam(1, format));
        try {
            DbFactory.write( db, deactivateBaseSql() +" WHERE externalId = ?", params, "", ownConnection );
        } catch (SqlParseException ex) {
            throw new DataExchangeException("Błąd w funkcji TDbLibCustomerCard.dataExchangeCustomerCardFormatDelete "+ ex.getMessage(), ex );	
		}finally{
            if(ownConnection) {
            	db.close();
            }
        }
    }
    // </editor-fold> 

	
}
