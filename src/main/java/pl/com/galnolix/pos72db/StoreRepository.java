/*
 * Reads and writes Store rows through SqlDbQueries with named parameters. getStoreNumber and
 * storeExists share one lookup by StoreId. saveStore chooses between insert and update from
 * whether a StoreId is given and already stored, then gets matching SQL and parameters from
 * buildStoreSql and buildStoreParams, whose placeholders must stay in step. saveStore closes the
 * connection in its finally block when keepOpen is true; the read methods pass the flag on to
 * SqlDbQueries.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.DbConnection;
import unnamed.DataException;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.FieldAccessor;
import unnamed.Value2;
import unnamed.UdrIdFactory;

public class StoreRepository {

	private static String selectNumberSql = " SELECT Number FROM Store WHERE StoreId=:StoreId";

	private static String selectStoreIdSql = " SELECT StoreId FROM Store WHERE Number=:Number";
	
	/**
	 * Zwraca numer magazynu
	 */
	public static int getStoreNumber(DbConnection wrapper, Value2 storeId,
			UdrIdFactory resolver, boolean keepOpen) throws SqlParseException, DataException {
		ArrayList params = new ArrayList();
		// The Value2 id is converted to its int key by the resolver before it is bound to
		// :StoreId.
		params.add(SqlDbQueries.paramInt("StoreId", resolver.getIntValue(storeId)));
		// readStruct maps the row with StoreNumberMapper, and the Number field of the mapped row
		// is then unboxed to int.
		return SqlDbQueries
				.readStruct(wrapper, selectNumberSql, params, new StoreNumberMapper(),
						"Blad podczas odczytu z bazy numeru magazynu",
						keepOpen).getInteger("Number").intValue();
	}
	
	public static boolean storeExists(DbConnection wrapper, Value2 storeId, UdrIdFactory resolver,
			boolean keepOpen) throws SqlParseException, DataException {
		ArrayList params = new ArrayList();
		params.add(SqlDbQueries.paramInt("StoreId", resolver.getIntValue(storeId)));
		Object model = SqlDbQueries.readStructOrNull(wrapper,
				selectNumberSql, params, new StoreNumberMapper(),
				keepOpen);
		// Any mapped row counts as existing; the Number value itself is not checked.
		return model!=null? true:false;
	}

	/**
	 * Tworzy lub modyfikuje magazyn
	 */
	public static void saveStore(FieldAccessor storeStruct,
			DbConnection wrapper, UdrIdFactory resolver,
			String defaultDate, boolean updateIfException, boolean keepOpen) throws SqlParseException {
		String  storeSql;
		ArrayList params;
		// keySpecified and newStore select one of three cases: no key means an insert with a
		// generated key, a key not yet stored means an insert with that key, and a stored key
		// means an update.
		boolean keySpecified = false;
		boolean newStore = true;
		String date = "";
		try {

			// Sprawdzenie: czy zakladamy magazyn recznie ...
			if (storeStruct.hasField("StoreId")
					&& (!(storeStruct.getValue("StoreId").isNull()))) {
				keySpecified = true;
				// ... czy magazyn o podanym identyfikatorze juz istnieje
				newStore = !(storeExists(wrapper, storeStruct.getValue("StoreId"), resolver, false));
			}

			storeSql = buildStoreSql(newStore, keySpecified, updateIfException);

			params = buildStoreParams(storeStruct, keySpecified, resolver);

			// defaultDate reaches executeWrite only for an insert without a key; the other two
			// cases pass an empty string.
			date = (newStore && !keySpecified) ? defaultDate : "";

			SqlDbQueries.executeWrite(wrapper, storeSql, params, date, false);
			
		} catch (SqlParseException dte1) {
			// With updateIfException, the call retries once with identity insert off and keepOpen
			// false, so only the outer call's finally closes the connection. A failure in the
			// retry is rethrown, because the retry runs with updateIfException false.
			if (updateIfException) {
				saveStore(storeStruct, wrapper, resolver, defaultDate, false, false);
			} else {
				dte1.printStackTrace();
				throw new SqlParseException(dte1.getMessage(), dte1);
			}
		} catch (DataException dte) {
			// Data errors are not retried; they are wrapped in SqlParseException.
			dte.printStackTrace();
			throw new SqlParseException(dte.getMessage(), dte);
		} finally {
			// Runs on success and on failure, including after a retry.
			if (keepOpen)
				wrapper.close();
		}
	}

	/**
	 * Formuje zapytanie sql dla magazynu
	 * 
	 * @param identityInsert wlacza IDENTITY_INSERT przy wstawianiu z podanym kluczem
	 */
	private static String buildStoreSql(boolean newStore,
			boolean keySpecified, boolean identityInsert) {
		String storeSql;

		storeSql="";
		// Example: newStore true, keySpecified true and identityInsert true give the SET
		// IDENTITY_INSERT statement followed by the insert with StoreId, both in one string.
		if(newStore){
			if (keySpecified) {
				if(identityInsert)storeSql += " SET IDENTITY_INSERT Store ON; ";
				storeSql += " INSERT INTO Store (StoreId,Name,Number,LastUpdate,Creation) VALUES (:StoreId,:Name,:Number,getDate(),getDate())";
			} else 
				storeSql += " INSERT INTO Store (Name,Number,LastUpdate,Creation) VALUES (:Name,:Number,getDate(),getDate())";
		}else{
				// Reached only when keySpecified is true, because newStore starts true and changes
				// only when a key is given; so :StoreId is always bound for the update.
				storeSql += "UPDATE Store Set Name = :Name , Number= :Number, LastUpdate = getDate() WHERE StoreId= :StoreId";
		}
		

		return storeSql;
	}

	/**
	 * Tworzy liste parametrow dla magazynu
	 */
	private static ArrayList buildStoreParams(FieldAccessor storeStruct,
			boolean keySpecified, UdrIdFactory resolver) throws DataException, SqlParseException {
		ArrayList params = new ArrayList();

		// wstawka recznie ...
		if (keySpecified)
			params.add(SqlDbQueries.paramInt("StoreId",
					resolver.getIntValue(storeStruct.getValue("StoreId"))));

		params.add(SqlDbQueries.paramString("Name", storeStruct.getString("Name")));

		params.add(SqlDbQueries.paramInteger("Number", storeStruct
				.getInteger("Number")));
		
		return params;
	}
}
