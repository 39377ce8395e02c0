/*
 * Moves airport and airline records between a semicolon-joined text form and the Airport and
 * Airline tables. join and split turn a six-field record into one string and back, and the two
 * load methods open views over active rows through the matching mapper. syncByExternalId looks up
 * an existing row by ExternalId and takes over its key so that the save updates that row. It then
 * calls saveAirport or saveAirline, which pick UPDATE or INSERT from the key and bind values from
 * buildParams. A boolean flag on each sync and save method decides whether the connection is
 * closed at the end.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldGetter;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.DataException2;

/*
 * Narzedzia do syncronizacji miast(Lotnisk) i vlinii lotniczych
 * 
 * - Splitowanie danych
 * - Ladowanie
 * - Zapis
 */
public class AirportAirlineSync {
	
    /**
     * Fields must not contain a semicolon, or split will see more than six parts; a null field is
     * written as the text null.
     */
    public static String join(String exid, String id, String lineCode, String name, String isActive, String portCode){
        return exid + JOIN_CHAR + id + JOIN_CHAR + lineCode + JOIN_CHAR + 
               name + JOIN_CHAR + isActive + JOIN_CHAR + portCode;
    }

    public static String[] split(String value) throws DataException2 {
    	try {
    		// JOIN_CHAR is wrapped in a character class so that it matches literally. String.split
    		// drops trailing empty parts, so "a;b;c;d;e;" yields five items, which the next check
    		// pads back to six with an empty port code.
    		String[] lst = value.split("[" + JOIN_CHAR + "]");
    		// Any other count throws. For example, "a;b;c;d;;" gives only four items, because both
    		// trailing empty parts are dropped.
    		if (lst.length != 6)
    			if (lst.length == 5 && value.endsWith(JOIN_CHAR + ""))
    				lst = new String[] {lst[0],lst[1],lst[2],lst[3],lst[4],""};
    			else
    				throw new Exception("Nieprawidłowo zakodowane dane");
    	
    		return lst;
    	} catch (Throwable e) {
    		// rethrow passes the original throwable on unchanged, so the plain Exception above, or
    		// a NullPointerException for a null value, leaves the method as it is and not as
    		// DataException2.
    		throw rethrow(e);
    	}
    }
    @SuppressWarnings("unchecked")
	public static RefreshableView loadAirports(DbConnection conn, UdrIdFactory idfactory) throws SqlParseException{
    	return SqlDbQueries.openRowIterator(
    			conn,
    			"select * from Airport where IsActive = 1",
    			SqlDbQueries.newParamList(),
    			new AirportMapper(idfactory),
    			true);
    	
    }
    public static RefreshableView loadAirlines(DbConnection conn, UdrIdFactory idfactory) throws SqlParseException{
    	return SqlDbQueries.openRowIterator(
    			conn,
    			"select * from Airline where IsActive = 1",
    			SqlDbQueries.newParamList(),
    			new AirlineMapper(idfactory),
    			true);
    }

    public static void syncByExternalId(FieldAccessor sdata, boolean airport, 
                                        String errorWhenInsert, DbConnection conn,
                                        boolean endConnection)
                                              throws SqlParseException 
    {
        // Szukamy istniejacego rekordu po ExternalId i przejmujemy jego identyfikator
        String updateOp = "SELECT %s AS Id FROM %s WHERE ExternalId = :externalId ORDER BY %s";
        // The key column is both the selected id and the sort column, so when several rows match,
        // the one with the lowest key comes first.
        String key = airport ? "PortId" : "LineId";
        try {
            // pozwala przechwycic DataException rzucony bez deklaracji
            if (false) {
                throw (DataException) null;
            }
            RefreshableView view = SqlDbQueries.openRowIterator(conn, 
                                  String.format(
                                            updateOp, 
                                            key, 
                                            airport ? "Airport" : "Airline",
                                            key
                                            ),
                                  SqlDbQueries.singleStringParam(
                                        "externalid", 
                                        sdata.getString("externalid")),
                                  SqlDbQueries.newNotEqualsFilter("Id", "Id"),
                                  false
                              );
            // Only the first row counts. Overwriting the key with the stored id makes the later
            // save run an UPDATE of that row rather than an INSERT; when no row matches, the
            // record's own key decides.
            if (view.next()){
                // korektujemy przestarzaly identyfikator
                sdata = DataUtils.toMutable(sdata);
                ((FieldStruct) sdata).setInteger(
                            key, 
                            view.getModel().getInteger("Id")
                            );
            }
            view.close();
            // Passing false keeps the save from closing conn; closing is left to the finally block
            // below, driven by endConnection.
            if (airport)
                saveAirport(sdata, errorWhenInsert, conn, false);
            else
                saveAirline(sdata, errorWhenInsert, conn, false);
        }
        catch(SqlParseException e) {
            throw e;
        }
        catch(DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        }
        catch(Throwable e) {
            throw new SqlParseException("Wystąpił błąd nieznanego typu", e);
        }
        finally {
            // Runs on success and on every failure, so a caller passing true must not use conn
            // afterwards.
            if (endConnection)
                conn.close();
        }
    }

    public static int saveAirline(FieldAccessor airline, 
                                  String errorWhenInsert, 
                                  DbConnection dbOut, boolean myTransaction) throws SqlParseException 
    {
        try {
            // pozwala przechwycic DataException rzucony bez deklaracji
            if (false) {
                throw (DataException) null;
            }
            int id = FieldGetter.getInt(airline, "LineId");
            // An update clears the insert error text, so errorWhenInsert reaches executeWrite only
            // for an INSERT.
            if (id > 0) errorWhenInsert = "";
            int result = SqlDbQueries.executeWrite(
                    dbOut, 
                    id > 0 
                        ? "UPDATE Airline SET Name = :name, Code = :code, IsActive = :isactive, ExternalId = :externalid, LastUpdate = GETDATE() " +
                          "WHERE LineId = :id"
                        : "INSERT INTO Airline(Name,Code,IsActive,ExternalId,Creation,LastUpdate) " + 
                          "VALUES(:name,:code,:isactive,:externalid,GETDATE(),GETDATE())",
                    buildParams(airline, false, id), errorWhenInsert, false);
            // Returns the write result when it is positive, otherwise the id read from LineId,
            // which is 0 or less on the insert path.
            return result > 0 ? result : id;
        }
        catch(SqlParseException e) {
            throw e;
        }
        catch(DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        }
        catch(Throwable e) {
            throw new SqlParseException("Wystąpił błąd nieznanego typu", e);
        }
        finally {
            if (myTransaction)
                dbOut.close();
        }
    }

    public static int saveAirport(FieldAccessor airport, 
                                  String errorWhenInsert, 
                                  DbConnection dbOut, boolean myTransaction) throws SqlParseException 
    {
        try {
            // pozwala przechwycic DataException rzucony bez deklaracji
            if (false) {
                throw (DataException) null;
            }
            int id = FieldGetter.getInt(airport, "PortId");
            if (id > 0) errorWhenInsert = "";
            int result = SqlDbQueries.executeWrite(dbOut, 
                    id > 0 
                        ? "UPDATE Airport SET Name = :name, Country = :country, " + 
                          "Code = :code, DutyFree = :dutyfree, IsActive = :isactive, " +
                          "ExternalId = :externalid, LastUpdate = GETDATE() " + 
                          "WHERE PortId = :id"
                        : "INSERT INTO Airport(Name,Country,Code,DutyFree,IsActive,ExternalId,Creation,LastUpdate) " + 
                          "VALUES(:name,:country,:code,:dutyfree,:isactive,:externalid,GETDATE(),GETDATE())",
                    buildParams(airport, true, id), errorWhenInsert, false);
            return result > 0 ? result : id;
        }
        catch(SqlParseException e) {
            throw e;
        }
        catch(DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        }
        catch(Throwable e) {
            throw new SqlParseException("Wystąpił błąd nieznanego typu", e);
        }
        finally {
            if (myTransaction)
                dbOut.close();
        }
    }
    
    /**
     * Binds the named values for both INSERT and UPDATE. The names match the placeholders, and
     * country and dutyfree are added only for airports, whose statements use them.
     */
    private static ArrayList buildParams(FieldAccessor d, boolean airport, int id) throws SqlParseException, DataException {
        ArrayList params = SqlDbQueries.newParamList();
        
        params.add(SqlDbQueries.paramString("name", d.getString("Name")));
        params.add(SqlDbQueries.paramString("code", d.getString("Code")));
        params.add(SqlDbQueries.paramInteger("isactive", d.getInteger("IsActive")));
        params.add(SqlDbQueries.paramString("externalid", d.getString("ExternalId")));
        if (airport) {
            params.add(SqlDbQueries.paramString("country", d.getString("Country")));
            params.add(SqlDbQueries.paramInteger("dutyfree", d.getInteger("DutyFree")));
        }
        // Only the UPDATE has an :id placeholder, so the id is bound only when it is positive, the
        // same test the save methods use to pick UPDATE.
        if (id > 0)
            params.add(SqlDbQueries.paramInt("id", id));
        
        return params;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String JOIN_CHAR = ";";
}
