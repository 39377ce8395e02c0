/*
 * Stores a product's description text of a given type in ProductDescription as ordered rows of at
 * most 255 characters, and joins the rows back together on read. Loads join the fragments in
 * Ordinal order, either for one type or for several types in a single query. Saving deletes the
 * old rows and inserts new ones, inside its own transaction unless the caller already holds one.
 * Helpers built on this read name=value settings from description type 1 and parse or format range
 * strings of the form type:from-to.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DbConnectionException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StringUtils;
import unnamed.DataException;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

public class ProductDescriptionDao {
	
    //--------------------------------------------------------------------------------------------------
    public static String loadDescription( DbConnection db, int productId, int descType, boolean closeConnection ) throws SqlParseException, DataException {
        // Concatenates the Description of every matching row in Ordinal order; no rows give "".
        // closeConnection is handed on to openRowIterator.
        ArrayList params = new ArrayList();
        params.add( SqlDbQueries.paramInt( "dProductId", productId ) );
        params.add( SqlDbQueries.paramInt( "dDescType", descType ) );
        
        RefreshableView data = SqlDbQueries.openRowIterator( db, selectSql(), params, null, closeConnection); 
        String description = "";
        
        while( data.next() ) {
        	description += data.getModel().getString( "Description" );
        } 
        data.close();
        return description;
    }

    //--------------------------------------------------------------------------------------------------
    public static HashMap loadDescriptionsByType( DbConnection db, int productId, int[] descTypes, boolean closeConnection ) throws SqlParseException, DataException {
        // Binds one dDescTypeN parameter per requested type, matching the placeholders built by
        // selectSqlForTypes. Rows arrive sorted by DescType and then Ordinal, so each type's
        // fragments are contiguous, and a change of DescType stores the finished text and starts a
        // new one. Keys are the type as a decimal string, and requested types with no rows are
        // absent from the map. Example: rows (2,"ab"), (2,"c"), (5,"x") give {"2"="abc", "5"="x"}.
        HashMap descriptionMap = new HashMap();
        ArrayList params = new ArrayList();
        params.add( SqlDbQueries.paramInt( "dProductId", productId ) );

        for (int i=0; i<descTypes.length; i++)
        	params.add( SqlDbQueries.paramInt( "dDescType" + i, descTypes[i] ) );
        
        RefreshableView data = SqlDbQueries.openRowIterator( db, selectSqlForTypes(descTypes.length), params, null, closeConnection); 
        String description = "";
        // -1 marks that no row has been read yet, so the first row starts a group without storing
        // an empty entry.
        int fetchedType = -1;
        
        while( data.next() ) {
        	if (fetchedType != data.getModel().getInt( "DescType" )){
        		
        		if (fetchedType != -1){
        			descriptionMap.put(Integer.toString(fetchedType), description);
        		}
        		
        		fetchedType = data.getModel().getInt( "DescType" );
        		description = "";
        	}
    		description += data.getModel().getString( "Description" );
        } 
        data.close();

		// Stores the last group, which the loop never stores because no later DescType change
		// follows it.
		if (fetchedType != -1){
			descriptionMap.put(Integer.toString(fetchedType), description);
		}
        
        return descriptionMap;
    }

    
    //--------------------------------------------------------------------------------------------------
    public static void saveDescription( DbConnection db, int productId, int descType, String newDescription, boolean isInTransaction, boolean closeConnection ) 
    throws SqlParseException, DatabaseException, DbConnectionException {
    	
        // ordinal numbers the fragments from 0 so that selectSql can put them back in order.
        // Example: a 600-character text is written as 255, 255 and 90 characters with ordinals 0,
        // 1 and 2. An empty text only deletes the old rows.
        int ordinal = 0;
        
        try{
            // Rozpocznij transakcję
            if (!isInTransaction) startTransaction( db );
            
            // Usuń istniejąca treść
            deleteDescription( db, productId, descType, false );

            // przełam kolejne linie po 255 znaków
            while (newDescription.length() > 0){
            	String fragment = "";
            	if (newDescription.length() > 255){
            		fragment = newDescription.substring( 0, 255 );
            		newDescription = newDescription.substring( 255 ); 
            	}
            	else{
            		fragment = newDescription.substring( 0 );
            		newDescription = "";
            	}
            	
            	ArrayList writeParams = new ArrayList();
                writeParams.add( SqlDbQueries.paramInt( "dProductId", productId ) );
                writeParams.add( SqlDbQueries.paramInt( "dDescType", descType ) );
                writeParams.add( SqlDbQueries.paramInt( "dOrdinal", ordinal ) );
                writeParams.add( SqlDbQueries.paramString( "dDescription", fragment ) );
            	
            	SqlDbQueries.executeWrite(db, insertSql(), writeParams, "", false);

                ordinal ++;
            }
            
            // zatwierdza transakcję
            if (!isInTransaction) commitTransaction( db );
        	
		} catch (DatabaseException e) {
			// anuluj transakcję
            if (!isInTransaction) rollbackTransaction( db );
			// Both exception types end up as a SqlParseException wrapping the cause. Rollback runs
			// only when this method opened the transaction, leaving a caller's transaction for the
			// caller to end. Failures from startTransaction and from commitTransaction arrive as
			// DatabaseException, so they take this path too.
			throw new SqlParseException("Zapis parametru do tabeli konfiguracji", e);
		} catch (SqlParseException e) {
			// anuluj transakcję
            if (!isInTransaction) rollbackTransaction( db );
			throw new SqlParseException("Zapis parametru do tabeli konfiguracji", e);
		} finally{
			// When closeConnection is set, the connection is closed here on success and failure
			// alike.
			if (closeConnection) db.close();
		}
    }
    
    //--------------------------------------------------------------------------------------------------
    // operacje na danych parametrów
    //--------------------------------------------------------------------------------------------------
    private static void deleteDescription( DbConnection db, int productId, int descType, boolean isInTransaction) 
    throws SqlParseException {
        // Removes every fragment of one type for the product; isInTransaction is passed unchanged
        // as executeWrite's last argument.
        ArrayList params = new ArrayList();
        params.add( SqlDbQueries.paramInt( "dProductId", productId ) );
        params.add( SqlDbQueries.paramInt( "dDescType", descType ) );
        SqlDbQueries.executeWrite( db, deleteSql(), params, "", isInTransaction );
    }
    
    //--------------------------------------------------------------------------------------------------
    // formowanie SQL'a
    //--------------------------------------------------------------------------------------------------
    private static String deleteSql() {
        return "delete from ProductDescription where ProductId = :dProductId and DescType = :dDescType";
    }

    //--------------------------------------------------------------------------------------------------
    private static String insertSql() {
        return "insert into ProductDescription (ProductId, DescType, Ordinal, Description) values (:dProductId, :dDescType, :dOrdinal, :dDescription)";
    }

    //--------------------------------------------------------------------------------------------------
    private static String selectSql() {
        // Ordering by Ordinal restores the fragment sequence written by saveDescription.
        return "select Description from ProductDescription where ProductId = :dProductId and DescType = :dDescType order by Ordinal";
    }

    //--------------------------------------------------------------------------------------------------
    private static String selectSqlForTypes( int count ) {
        // Builds one numbered placeholder per type; count 3 gives "... DescType in
        // (:dDescType0,:dDescType1,:dDescType2) order by DescType, Ordinal". The order by clause
        // is what lets loadDescriptionsByType split the rows into groups.
        String sql = "select DescType, Description from ProductDescription where ProductId = :dProductId and DescType in (";
        String conditions = "";
        for (int i=0; i<count; i++){
        	if (i > 0) conditions += ",";
        	conditions += ":dDescType" + i;
        }
        sql += conditions + ") order by DescType, Ordinal";
        return sql;
    }

    //--------------------------------------------------------------------------------------------------
    // transakcje
    //--------------------------------------------------------------------------------------------------
    private static void startTransaction( DbConnection db )
    throws DatabaseException, DatabaseException, DbConnectionException {
        try {
        	// Rozpocznij transakcję
        	db.beginTransaction();
        } catch (DbConnectionException e) {
            // Rethrown as DatabaseException so that saveDescription's handler treats a failed
            // begin like any other database error.
            throw new DatabaseException( e.getMessage(), e );
        }
    }
    
    //--------------------------------------------------------------------------------------------------
    private static void commitTransaction( DbConnection db ) throws DatabaseException, DbConnectionException {
        try {
        	// Zatwierdź transakcję
            db.commit();
        } catch( SQLException e ) {
            // Commit errors are passed to the caller; rollback errors are only printed.
            throw new DatabaseException( e.getMessage(), e );
        } 
        catch (DbConnectionException e) {
            throw e;
        }
    }

    //--------------------------------------------------------------------------------------------------
    private static void rollbackTransaction( DbConnection db ) throws DbConnectionException {
        // Nothing is rethrown, so after a failed rollback saveDescription still goes on to throw
        // its own wrapped exception.
        try {
        	// Anuluj ostatnie zmiany
            db.rollback();
        } catch( SQLException e ) {
            e.printStackTrace();
        } 
        catch (DbConnectionException e) {
            e.printStackTrace();
        }
    }
    //-----------------------------------------------------------------------------------
    public static String getParameterValue( DbConnection db, int productId, String parameterName, boolean isInTransaction ) throws SqlParseException, DataException{
    	// The connection is closed after loading unless the caller is in a transaction. Names are
    	// trimmed and compared ignoring case, and the first match that has a value wins; a
    	// matching name without a value does not stop the search. Example: "a=1;b=2" asked for "B"
    	// returns "2", and an unknown name or empty description returns "".
    	String strParameterValue = "";
        // opis typu 1 zawiera pary nazwa=wartość rozdzielone średnikami
        String configString = loadDescription( db, productId, 1, !isInTransaction);
        if (configString.length() == 0) return strParameterValue;

        String[] conditionList = StringUtils.split( configString, ";" );

		for (String condition : conditionList) {
			String[] param = StringUtils.split( condition, "=");
			if ((param.length > 0) && (param[0].trim().compareToIgnoreCase(parameterName) == 0)){
				if (param.length > 1){
					strParameterValue = param[1].trim();
					break;
				}
			}
		}
        return strParameterValue;
    }
    //-----------------------------------------------------------------------------------
    public static BigDecimal[] parseRange( String range ){
    	// Reads only the text before the first '|'. The ':' split must give exactly two fields,
    	// and the '-' split of the second field must also give exactly two; any other shape
    	// returns an empty array. Example: "1:2.50-10.00|2:0-5" yields bounds 2.50 and 10.00,
    	// while "1:5" yields length 0. The part before ':' is not checked.
    	BigDecimal[] result = new BigDecimal[0];

    	String[] lst = range.split( "[|]" );
		if (lst.length > 0){
			String[] fields = lst[0].split( "[:]" );
			if (fields.length == 2){
				String values = fields[1];
				
				fields = values.split("[-]");
				if (fields.length == 2){
				    result = new BigDecimal[2];
				    result[0] = TNumbersFactory.createNumber(fields[0]).asBigDecimal();
				    result[1] = TNumbersFactory.createNumber(fields[1]).asBigDecimal();
				}
			}			
		}
		
	    return result;
    }
    //-----------------------------------------------------------------------------------
    public static String formatRange(INumber[] from_to){
    	// Writes type 1 followed by both bounds formatted with the pattern "0.00", in the layout
    	// that parseRange reads; from_to needs at least two elements.
    	return String.format( "1:%s-%s", from_to[0].toStringFormatted("0.00"), from_to[1].toStringFormatted("0.00") );
    }
    //-----------------------------------------------------------------------------------
    public static String formatRangeWithType(int productType, INumber[] from_to){
    	// Same layout as formatRange, but with the given product type in front of the ':'.
    	return String.format( "%d:%s-%s", Integer.valueOf(productType), from_to[0].toStringFormatted("0.00"), from_to[1].toStringFormatted("0.00") );
    }
    
}
