/*
 * Stores customer-card formats as rows of the Konfig table under one ParGrupa, one row per format.
 * ParNazwa holds a key derived from the format id, and ParWartosc holds all fields packed into one
 * string. writeFormat looks a key up inside a transaction and then updates that row or inserts a
 * new one, with insertFormat choosing the key after the highest stored one. readList maps the
 * whole group through CustomerCardFormatMapper, and the delete methods remove one key or a set of
 * keys. Keys and ids differ by 1000 in both directions. Every method except readList closes the
 * given connection before it returns or throws, while readList closes it only when the query fails
 * to parse.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.SQLException;
import java.util.ArrayList;

import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.DataType4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

class CustomerCardFormatDb {
	/**
	 * Bound as ParGrupa in every statement, so each operation touches only this group's rows.
	 */
	private static String groupName = "PosCustomerCardFormat";
	
	private static String selectByNameSql = "select * from Konfig where ParGrupa = ? and ParNazwa = ?";
	private static String insertSql = "insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values (?, ?, ?)";
	private static String updateSql = "update Konfig set ParWartosc = ? where ParGrupa = ? and ParNazwa = ?";
	private static String deleteByNameSql = "delete from Konfig where ParGrupa = ? and ParNazwa = ?";
	private static String deleteGroupSql = "delete from Konfig where ParGrupa = ? ";
	private static String selectGroupSql = "select * from Konfig where ParGrupa = ?";
	/**
	 * The names are sorted as text, so the first row is the highest key only while keys have equal
	 * length. For example, "1010" sorts before "1009".
	 */
	private static String selectNamesSql = "select ParNazwa from Konfig where ParGrupa = ? order by ParNazwa desc";
	
	/**
	 * Removes many formats at once. With complement false it deletes the listed keys, and with
	 * complement true it deletes every other key in the group. Keys are written into the SQL as
	 * quoted literals, and only ParGrupa is bound. For example, ids 1 and 2 with complement false
	 * add " and ParNazwa in ('1001','1002')".
	 */
	static boolean deleteGroupByIds(DbConnection c, ValueList3 list, Boolean complement, UdrIdFactory idFactory) throws DetailedException {
		ArrayList params = DbFactory.newParamList();
		try {
			if (list.getType() != DataType4.IDENTIFIER)
				throw new DetailedException("Nieprawidłowy typ elementów tablicy, oczekiwany: UdrIdentifier, jest " + list.getType());
			
			// An empty list without complement deletes nothing and still returns true.
			if ((list.size() == 0) && (complement == false)) 
				return true;
			
			String sql = deleteGroupSql;
			
			// An empty list with complement leaves the bare group condition, which deletes every
			// format in the group.
			if ((list.size() == 0) && (complement == true))
				sql += "";
			else {
				
				if (complement == true)
					sql += " and ParNazwa not in (";
				else
					sql += " and ParNazwa in (";
			
			
				for (int i = 0; i < list.size(); i++) {
					Value2 v = (Value2)list.getItem(i);
					
					if (i > 0) sql += ",";
					sql += "'" + idToKey(v, idFactory) + "'";
				}
			
				sql += ")";
			}
			
			params.add(DbFactory.createParam(1, groupName));
			DbFactory.write(c, sql, params, "", true);
			return true;
		}
		catch (SqlParseException ex) {
			throw new DetailedException("[TDbLibCustomerCardFormat::customerCardDeleteGroupByIds] Błąd podczas grupowego usuwania formatów kart klienta", ex);
		}		
		catch (DataException ex) {
			throw new DetailedException("[TDbLibCustomerCardFormat::customerCardDeleteGroupByIds] Błąd podczas grupowego usuwania formatów kart klienta", ex);
		}		
		finally {
			c.close();
		}
	}
	
	/**
	 * Deletes the single row whose key derives from id and returns a struct carrying only that id
	 * and IsDeleted set to true. A null id is rejected before any statement runs.
	 */
	static FieldAccessor deleteById(DbConnection c, Value2 id, UdrIdFactory idFactory) throws DetailedException {
		ArrayList params = DbFactory.newParamList();
		try {
			if (id.isNull())
				throw new DetailedException("Usunięcie formatu kart klienta jest niemozliwe, identyfikator na wartość null");
			
			params.add(DbFactory.createParam(1, groupName));
			params.add(DbFactory.createParam(2, idToKey(id, idFactory)));
			DbFactory.write(c, deleteByNameSql, params, "", true);
			
			FieldStruct result = new FieldStruct();
			
			result.setIdentifier("CustomerCardFormatId", id);
			result.setBoolean("IsDeleted", new Boolean(true));
			return result;
		}
		catch (SqlParseException ex) {
			throw new DetailedException("[TDbLibCustomerCardFormat::customerCardFormatDeleteById] Błąd podczas usuwania formatu karty klienta o id = " + id.toString(), ex);
		}		
		catch (DataException ex) {
			throw new DetailedException("[TDbLibCustomerCardFormat::customerCardFormatDeleteById] Błąd podczas usuwania formatu karty klienta o id = " + id.toString(), ex);
		}		
		finally {
			c.close();
		}
	}
	
	/**
	 * On success the connection is handed to the returned view and left open here.
	 */
	static RefreshableView readList(DbConnection c, UdrIdFactory idFactory) throws DetailedException {
		RefreshableView out = null;
		
		ArrayList params = DbFactory.newParamList();
		params.add(DbFactory.createParam(1, groupName));
		try {
			out = DbFactory.readIterator(c, selectGroupSql, params, new CustomerCardFormatMapper(idFactory), true);		
		}
		catch (SqlParseException ex) {
			c.close();
			throw new DetailedException("[TDbLibCustomerCardFormat::customerCardFormatReadListForBuffer] Błąd podczas odczytu listy formatów kart klienta", ex);
		}		
		return out;
	}
	
	/**
	 * Saves a format and returns it with its final id. A null id, or an id with no stored row,
	 * leads to an insert under a newly generated key, and the returned id is the generated one
	 * rather than the requested one. For example, id 5 with no "1005" row and highest key "1012"
	 * is stored as "1013" and returned as 13. An existing row is updated in place and keeps its
	 * id.
	 */
	static FieldAccessor writeFormat(DbConnection c, FieldAccessor f, UdrIdFactory idFactory) throws DetailedException {
		ArrayList params = DbFactory.newParamList();
		try {
			try {
				c.beginTransaction();
				Value2 id = f.getValue("CustomerCardFormatId");
				
				FieldAccessor f2 = null;
				if (!id.isNull()) {
					params.add(DbFactory.createParam(1, groupName));
					params.add(DbFactory.createParam(2, idToKey(id, idFactory)));
					// A null result is taken as "no stored row", which selects the insert branch.
					f2 = DbFactory.readStructOrNull(c, selectByNameSql, params, new CustomerCardFormatMapper(idFactory), false);
				}
				if (f2 == null)
					id = insertFormat(c, f, idFactory);
				else
					updateFormat(c, id, f, idFactory);
					
				FieldStruct result = new FieldStruct();
			
				result.setIdentifier("CustomerCardFormatId", id);
				result.setBoolean("IsDeleted", new Boolean(false));
				result.setBoolean("IsReadOnly", new Boolean(false));
				result.setString("Name", f.getString("Name"));
				result.setString("Mask", f.getString("Mask"));
				result.setString("Code", f.getString("Code"));
				result.setString("Discount", f.getString("Discount"));
				result.setString("Prefix", f.getString("Prefix"));
				result.setString("Date", f.getString("Date"));
				result.setInteger("CodeType", f.getInteger("CodeType"));
				result.setString("Control", f.getString("Control"));
				// The transaction is committed only after the whole result struct has been built
				// from the input fields.
				c.commit();
				c.close();
				return result;
			}
			catch (SqlParseException ex) {
				// A parse or data failure rolls back both the lookup and the write before wrapping
				// the error.
				c.rollback();
				throw new DetailedException("[TDbLibCustomerCardFormat::customerCardFormatWrite] Błąd podczas zapisu formatu karty klienta", ex);
			}
			catch (DataException ex) {
				c.rollback();
				throw new DetailedException("[TDbLibCustomerCardFormat::customerCardFormatWrite] Błąd podczas zapisu formatu karty klienta", ex);
			}
			finally {
				c.close();
			}
		}
		catch (DatabaseException ex) {
			// The outer handlers wrap the remaining checked exception types, so callers only ever
			// receive DetailedException.
			throw new DetailedException("[TDbLibCustomerCardFormat::customerCardFormatWrite] Błąd podczas zapisu formatu karty klienta", ex);
		}
		catch (DbConnectionException ex) {
			throw new DetailedException("[TDbLibCustomerCardFormat::customerCardFormatWrite] Błąd podczas zapisu formatu karty klienta", ex);
		}
		catch (SQLException ex) {
			throw new DetailedException("[TDbLibCustomerCardFormat::customerCardFormatWrite] Błąd podczas zapisu formatu karty klienta", ex);
		}
	}
	
	/**
	 * Picks the next key after the highest stored one and inserts the packed format under it. With
	 * no stored rows, or a null name, the start key "999" gives number -1, then 0, key "1000" and
	 * id 0. A highest key of "1012" gives 12, then 13, key "1013" and id 13.
	 */
	private static Value2 insertFormat(DbConnection c, FieldAccessor f, UdrIdFactory idFactory) throws SqlParseException, DataException {
		Value2 out;
		String key = "";
		int number = 0;
		ArrayList params = DbFactory.newParamList();
		
		
		// pobranie ostatniego klucza
		params.add(DbFactory.createParam(1, groupName));
		// With no transformer, the raw ParNazwa column is read by name from the first,
		// highest-sorting row.
		FieldAccessor last = DbFactory.readStructOrNull(c, selectNamesSql, params, (RowTransformer) null, false);
		if (last != null) {
			key = last.getString("ParNazwa");
			if (key == null) key = "999";
		} else key = "999";
		
		number = keyToNumber(key);
		number++;
		
		key = keyFromNumber(number);
		
		// The parameter list is cleared and reused, so the insert binds only its own three values.
		params.clear(); 
		params.add(DbFactory.createParam(1, groupName));
		params.add(DbFactory.createParam(2, key));
		params.add(DbFactory.createParam(3, describeFormat(f)));
		
		DbFactory.write(c, insertSql, params, "", false);
		
		out = keyToId(key, idFactory);		
		return out;
	}
	
	private static void updateFormat(DbConnection c, Value2 id, FieldAccessor f, UdrIdFactory idFactory) throws SqlParseException, DataException {
		ArrayList params = DbFactory.newParamList();
		
		params.add(DbFactory.createParam(1, describeFormat(f)));
		params.add(DbFactory.createParam(2, groupName));
		params.add(DbFactory.createParam(3, idToKey(id, idFactory)));
		DbFactory.write(c, updateSql, params, "", false);
	}
	
	/**
	 * Packs the fields into one string of letter-tagged parts separated by '|', in the order A to
	 * H. A name longer than 60 characters is cut to its first 59. A null Name or CodeType throws,
	 * while other null fields appear as the text "null" through string concatenation.
	 */
	private static String describeFormat(FieldAccessor f) throws DataException {
		String out = "";
		
		String name = f.getString("Name");
		if (name.length() > 60) name = name.substring(0, 59);
		
		out += "A:" + name + "|";
		out += "B:" + f.getString("Mask") + "|";
		out += "C:" + f.getString("Code") + "|";
		out += "D:" + f.getString("Discount") + "|";
		out += "E:" + f.getString("Prefix") + "|";
		out += "F:" + f.getString("Date") + "|";
		out += "G:" + f.getInteger("CodeType").toString() + "|";
		out += "H:" + f.getString("Control");
		
		return out;
	}

	//
	// Tools :
	//
	private static String idToKey(Value2 id, UdrIdFactory idFactory) throws DataException {
		// Adds 1000 to the integer id, so id 7 becomes key "1007".
		String out = "";
		int _number = idFactory.getIntValue(id);
		_number += 1000;

		out = new Integer(_number).toString();
		return out;
	}
	
	/**
	 * Applies the same 1000 offset to a plain number, so 13 becomes "1013".
	 */
	private static String keyFromNumber(int number) {
		String out = "";
		
		int _number = number;
		_number += 1000;

		out = new Integer(_number).toString();
		return out;
	}
	
	/**
	 * Reverses idToKey: "1013" yields id 13. A key that is not an integer makes the Integer
	 * constructor throw NumberFormatException.
	 */
	static Value2 keyToId(String key, UdrIdFactory idFactory) {
		int _number = (new Integer(key)).intValue();
		_number -= 1000;

		return idFactory.intId(_number);
	}
	
	/**
	 * Same reversal as keyToId, but returns the bare number that insertFormat increments.
	 */
	private static int keyToNumber(String key) {
		int _number = (new Integer(key)).intValue();
		_number -= 1000;
		return _number;
	}
}
