/*
 * Builds and runs parameterized INSERT, UPDATE, DELETE and SELECT statements from the fields of a
 * FieldAccessor, so rows can be copied or matched between tables. Each builder walks the fields
 * and skips null values. For each remaining field it appends a column or "name =?" and calls
 * addParam with a running 1-based index, so placeholders and parameters stay in the same order.
 * Subclasses pass their key column names to the constructor and implement saveRow, applyRow and
 * clearRows. getKeyNames and isKeyName let updateRowByKeys tell key columns from data columns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public abstract class SynchronizeRow {
	/**
	 * Key column names, upper-cased; the TreeSet keeps them unique and sorted, which fixes the
	 * order of WHERE terms in updateRowByKeys.
	 */
	TreeSet keywords=new TreeSet();
	SynchronizeRow(String[] keywordsName) {// konstruktor w postaci nazwy kluczy
		keywords=new TreeSet();
		// Upper-casing here pairs with isKeyName, so "id" and "ID" count as one key and duplicates
		// collapse.
		for(int i=0;i<keywordsName.length;i++)
			keywords.add(keywordsName[i].toUpperCase());
	}
	/**
	 * Reads the field named nameKey through the getter for its declared type and appends one
	 * parameter at index i. It returns the same list so callers can reassign it. STRUCT, TABLE and
	 * unknown types throw instead of binding.
	 */
	static ArrayList addParamByName(ArrayList list, int i, FieldAccessor st,
			String nameKey, UdrIdFactory ctx) throws PosPremiumException,
			DataException {
		switch (st.getType(nameKey)) {

		case IDENTIFIER:
			try {
				// Identifiers are converted to an int by ctx before binding.
				list.add(DbFactory.createParam(i, ctx.getIntValue(st.getValue(nameKey))));
			} catch (DataException e) {
				throw new PosPremiumException(
						"[PosPremium:SynchronizeRow:addParam] Blad pczy odczycie identyfikatora z UdrStruct ",
						e);
			}
			break;
		case DATE:
			list.add(DbFactory.createParam(i, st.getDate(nameKey)));
			break;
		case BIGDECIMAL:
			list.add(DbFactory.createParam(i, st.getBigDecimal(nameKey)));
			break;
		case BOOLEAN:
			// Booleans are bound as integers, true as 0 and false as 1; addParam uses the same
			// mapping, so written values and WHERE values agree.
			if (st.getBoolean(nameKey))
				list.add(DbFactory.createParam(i, new Integer(0)));
			else
				list.add(DbFactory.createParam(i, new Integer(1)));
			break;
		case INTEGER:
			Integer valInteger = st.getInteger(nameKey);
			list.add(DbFactory.createParam(i, valInteger));
			break;
		case STRING:
			list.add(DbFactory.createParam(i, st.getString(nameKey)));
			break;
		case STRUCT:
			throw new PosPremiumException(
					"[PosPremium:SynchronizeRow:addParam] Nie mozna dodawac STRUCT do zapytania sql ");
		case TABLE:
			throw new PosPremiumException(
					"[PosPremium:SynchronizeRow:addParam] Nie mozna dodawac TABLE do zapytania sql ");
		default:
			throw new PosPremiumException(
					"[PosPremium:SynchronizeRow:addParam] Nowy typ danych..nie obslugiwany w tym miejscu ");
		}
		return list;
	}

	/**
	 * Same conversion as addParamByName, but the value comes from an already-fetched TypedField
	 * and is cast to the Java type its declared type implies; a value of another class fails with
	 * ClassCastException.
	 */
	public static ArrayList addParam(ArrayList list, TypedField field, int i,
			UdrIdFactory ctx) throws PosPremiumException, DataException {
		switch (field.getType()) {

		case IDENTIFIER:
			try {
				Value2 value = (Value2) field.getValue();
				list.add(DbFactory.createParam(i, ctx.getIntValue(value)));
			} catch (DataException e) {
				throw new PosPremiumException(
						"[PosPremium:SynchronizeRow:addParam] Blad pczy odczycie identyfikatora z UdrStruct ");
			}
			break;
		case DATE:
			list.add(DbFactory.createParam(i, (java.util.Date) field.getValue()));
			break;
		case BIGDECIMAL:
			list.add(DbFactory
					.createParam(i, (java.math.BigDecimal) field.getValue()));
			break;
		case BOOLEAN:
			if (((Boolean) field.getValue()).booleanValue())
				list.add(DbFactory.createParam(i, new Integer(0)));
			else
				list.add(DbFactory.createParam(i, new Integer(1)));
			break;
		case INTEGER:
			list.add(DbFactory.createParam(i, (Integer) field.getValue()));
			break;
		case STRING:

			list.add(DbFactory.createParam(i, (String) field.getValue()));
			break;
		case STRUCT:
			throw new PosPremiumException(
					"[PosPremium:SynchronizeRow:addParam] Nie mozna dodawac STRUCT do zapytania sql ");
		case TABLE:
			throw new PosPremiumException(
					"[PosPremium:SynchronizeRow:addParam] Nie mozna dodawac TABLE do zapytania sql ");
		default:
			throw new PosPremiumException(
					"[PosPremium:SynchronizeRow:addParam] Nowy typ danych..nie obslugiwany w tym miejscu ");
		}
		return list;
	}

	static RefreshableView selectRows(DbConnection conn, String table,
			FieldAccessor key, UdrIdFactory ctx, boolean closeConn)
			throws PosPremiumException, DataException {
		// Example: key A=5, B=null gives "Select * FROM T WHERE A =?" with one parameter at index
		// 1; a null key selects every row of the table.
		int i = 1;
		ArrayList list = new ArrayList();
		String query = "Select " + "* FROM " + table;
		boolean isFirst = true;
		if (key != null) {
			Iterator it = key.fieldNames();
			while (it.hasNext()) {
				TypedField field = (TypedField) it.next();
				if (field.getValue() != null) {
					if (isFirst == false)
						query += " AND ";
					else {
						query += " WHERE ";
						isFirst = false;
					}
					query += field.getName() + " =?";
					list = addParam(list, field, i++, ctx);
				}
			}
		}
		RefreshableView readIterator = null;
		try {
			// closeConn is passed through to DbFactory.readIterator; nothing is closed here.
			readIterator = DbFactory.readIterator(conn, query, list, (RowTransformer) null,
					closeConn);
		} catch (SqlParseException e) {
			throw new PosPremiumException(
					"[PosPremium:SynchronizeRow:readRowList] Blad przy odczycie z bazy ",
					e);
		}
		return readIterator;
	}

	public static void writeRow(DbConnection conn, String table, FieldAccessor params,
			UdrIdFactory ctx, boolean useServerTime, boolean useOverIdentity,
			boolean makeLog, boolean closeConn) throws PosPremiumException, DataException {
		int i = 1;
		ArrayList list = new ArrayList();
		String beginQuery = "";
		// SQL Server rejects explicit values for an identity column unless IDENTITY_INSERT is on,
		// so this prefix is added when useOverIdentity asks to keep the given identity values.
		if (useOverIdentity && conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
			beginQuery = " SET IDENTITY_INSERT " + table + " ON; ";
		}
		String queryColumnPart = beginQuery + "INSERT INTO " + table + "(";
		String queryValuesPart = " VALUES (";
		boolean isFirst = true;
		Iterator it = params.fieldNames();
		while (it.hasNext()) {
			TypedField field = (TypedField) it.next();
			if (field.getValue() != null) {
				if (isFirst == false) {
					queryColumnPart += ",";
					queryValuesPart += ",";
				} else
					isFirst = false;
				String nameColumn = field.getName();
				// On MySQL, a column matching one of these names in any case is wrapped in
				// backticks; other names are used as given.
				if(conn.getDatabaseType() == DatabaseType.MYSQL){					
					String [] reservedNameKeys = {"Int1","Int2","Int3","Int4","Int5","Change","Describe"};
					for(int ii=0; ii < reservedNameKeys.length ; ii++){
						if(nameColumn.equalsIgnoreCase(reservedNameKeys[ii])){
							nameColumn = "`"+nameColumn+"`";							
							break;
						}
					}
				}			
				queryColumnPart += nameColumn;
				

				// With useServerTime, Creation and LastUpdate columns (in any case) take getdate()
				// instead of a placeholder, and i is not advanced, so later parameters still
				// match. Example: Id=1, Name="a", LastUpdate set gives "INSERT INTO
				// T(Id,Name,LastUpdate) VALUES (?,?, getdate() );" with two parameters.
				if (useServerTime
						&& (field.getName().toLowerCase().equals(
								new String("creation")) 
								|| field.getName().toLowerCase().equals(new String("lastupdate"))
						)) {
					queryValuesPart += " getdate() ";
				} else {
					queryValuesPart += "?";
					list = addParam(list, field, i++, ctx);
				}
			}
		}
		queryColumnPart += ")";
		queryValuesPart += ");";
		String query = queryColumnPart + queryValuesPart;
		try {
			DbFactory.write(conn, query, list,"",closeConn);
		} catch (SqlParseException e) {
			throw new PosPremiumException(
					"[PosPremium:SynchronizeRow:writeRow] Blad przy zapisie do bazy ",
					e);
		}
	}
    //Aktualizacja istniejacych juz danych przy uzyciu kluczy z keyName
	public static void updateRow(DbConnection conn, String table, FieldAccessor key,
			FieldAccessor keyName, UdrIdFactory ctx, boolean useServerTime, boolean closeConn)
			throws PosPremiumException, DataException {

		// SET takes every non-null field of key that keyName does not contain, and WHERE then
		// takes keyName's non-null fields. Because i keeps counting across both loops, SET
		// parameters come first and WHERE parameters follow. Example: key {Id=7, Name="b"} and
		// keyName {Id=7} give "UPDATE T SET Name =? WHERE Id =?" with "b" at 1 and 7 at 2.
		ArrayList list = new ArrayList();
		String queryColumnPart = "UPDATE " + table + " SET ";
		boolean isFirst = true;
		Iterator it = key.fieldNames();
		int i = 1;
		while (it.hasNext()) {
			TypedField field = (TypedField) it.next();
			if (field.getValue() != null) {
				if (!keyName.hasField(field.getName())) {
					if (isFirst == false)
						queryColumnPart += ", ";
					else
						isFirst = false;
					queryColumnPart += (field.getName());
					if ( useServerTime
						&& (field.getName().toLowerCase().equals(
								new String("creation")) 
								|| field.getName().toLowerCase().equals(new String("lastupdate")))
						) {
						queryColumnPart += " = getDate()";						
					} else {
						queryColumnPart += " =?";
						list = addParam(list, field, i++, ctx);
					}
				}
			}
		}
		String query = queryColumnPart + " WHERE ";
		isFirst = true;
		it = keyName.fieldNames();
		while (it.hasNext()) {
			TypedField field = (TypedField) it.next();
			if (field.getValue() != null) {
				if (isFirst == false) {
					query += " AND ";
				} else {
					isFirst = false;
				}
				query += (field.getName() + " =?");
				list = addParam(list, field, i++, ctx);
			}
		}
		try {
			DbFactory.write(conn, query, list, "",closeConn);
		} catch (SqlParseException e) {
			throw new PosPremiumException(
					"[PosPremium:SynchronizeRow:updateRow] Blad przy aktualizacij zapisu w bazie ",
					e);
		}
	}
	//Kluczem sa nazwy zwracane przez getKeyNames()
	void updateRowByKeys(DbConnection conn, String table, FieldAccessor key,
			UdrIdFactory ctx, boolean useServerTime, boolean closeConn) throws PosPremiumException, DataException {

		ArrayList list = new ArrayList();
		String queryColumnPart = "UPDATE " + table + " SET ";
		boolean isFirst = true;
		Iterator it = key.fieldNames();
		int i = 1;
		while (it.hasNext()) {
			TypedField field = (TypedField) it.next();
			// isKeyName compares upper-cased names, so a field "id" counts as key "ID" and stays
			// out of SET.
			if (field.getValue() != null && (!isKeyName(field.getName()))) {
				if (isFirst == false)
					queryColumnPart += ", ";
				else
					isFirst = false;
				queryColumnPart += (field.getName());
				if (useServerTime
						&& (field.getName().toLowerCase().equals(
								new String("creation")) 
								|| field.getName().toLowerCase().equals(new String("lastupdate"))
						)) {
						queryColumnPart += " = getDate()";
					} else {
						queryColumnPart += " =?";
						list = addParam(list, field, i++, ctx);
					}	
			}
		}
		String query = queryColumnPart + " WHERE ";
		isFirst = true;
		// Key values are looked up by the upper-cased names from getKeyNames, in sorted order, and
		// only when allKeysPresent succeeds.
		String keyNames[] = getKeyNames();
		if (allKeysPresent(key, keyNames)) {
			for (int ii = 0; ii < keyNames.length; ii++) {
				try {
					list = addParamByName(list, i++, key, keyNames[ii], ctx);
					if (isFirst == false) {
						query += " AND ";
					} else {
						isFirst = false;
					}
					query += (keyNames[ii] + " =?");
				} catch (DataException e) {
					throw new PosPremiumException(
							"[PosPremium:SynchronizeRow:updateRow] Blad przy odczycie z Udrstruct ",
							e);
				}
			}
		}
		try {
			DbFactory.write(conn, query, list, "",closeConn);
		} catch (SqlParseException e) {
			throw new PosPremiumException(
					"[PosPremium:SynchronizeRow:updateRow] Blad przy aktualizacij zapisu w bazie ",
					e);
		}
	}

	//Na podstawie przeslanego klucza usuwa wiersz z tabeli o podanej nazwie
	void deleteRow(DbConnection conn, String table, FieldAccessor keys, UdrIdFactory ctx, boolean closeConn)
			throws PosPremiumException, DataException {
		int i = 1;
		ArrayList list = new ArrayList();
		// Null fields are printed to standard output and left out, so the condition uses only the
		// remaining fields. Example: keys {Id=3, Code=null} give "DELETE FROM T WHERE Id =?".
		String query = "DELETE FROM " + table + " WHERE ";
		boolean isFirst = true;
		Iterator it = keys.fieldNames();
		while (it.hasNext()) {
			TypedField field = (TypedField) it.next();
			if (field.getValue() != null) {
				if (isFirst == false)
					query += " AND ";
				else
					isFirst = false;
				query += (field.getName() + " =?");
				list = addParam(list, field, i++, ctx);
			}else{
				System.out.println("To jest puste: "+field.getName());				
			}
		}
		try {
			DbFactory.write(conn, query, list, "",closeConn);
		} catch (SqlParseException e) {
			throw new PosPremiumException(
					"[PosPremium:SynchronizeRow:deleteRow] Blad przy usuwaniu danych z bazy ",
					e);
		}
	}

	//sprawdzenie czy wszystkie nameKeys znajduja sie w UdrStruct i nie sa puste
	//zwraca false - jesli nie udalo sie znalezc kluczy lub klucz jest pusty
	//zwraca true - gdy nie znalazl kluczy pustych 
	public static boolean allKeysPresent(FieldAccessor keys, String [] nameKeys) throws PosPremiumException {
		
		// An empty nameKeys array leaves rv true; STRUCT and TABLE types throw rather than return
		// false.
		boolean rv=true;
		for(int i=0; i < nameKeys.length;i++) {
			// The branch runs when hasField returns true, and each case then checks that the typed
			// getter is not null; when hasField returns false the key counts as missing.
			if(keys.hasField(nameKeys[i])){
				try{	
					switch (keys.getType(nameKeys[i])) {
					case IDENTIFIER:
						if(keys.getValue(nameKeys[i])==null) {
							rv=false;
						}
						break;
					case DATE:
		                // For DATE the value is read through getDate.
		                if(keys.getDate(nameKeys[i]) == null){
		                	rv=false;		                	
						}
						break;
					case BIGDECIMAL:
						if(keys.getBigDecimal(nameKeys[i])== null){
							rv=false;
						}
						break;
					case BOOLEAN:					
						if(keys.getBoolean(nameKeys[i])==null){
							rv=false;
						}						
						break;
					case INTEGER:
						Integer valInteger = keys.getInteger(nameKeys[i]);
						if(valInteger==null){
							rv=false;
						}
						break;
					case STRING:
						if(keys.getString(nameKeys[i])==null){
							rv=false;
						}
						break;
					case STRUCT:
						throw new PosPremiumException(
							"[PosPremium:SynchronizeRow:isExistKeysAndNotEmpty] Nie mozna dodawac STRUCT do zapytania sql ");
					case TABLE:
						throw new PosPremiumException(
								"[PosPremium:SynchronizeRow:isExistKeysAndNotEmpty] Nie mozna dodawac TABLE do zapytania sql ");
					default:
						throw new PosPremiumException(
								"[PosPremium:SynchronizeRow:isExistKeysAndNotEmpty] Nowy typ danych..nie obslugiwany w tym miejscu ");
					}
				}catch(DataException e){
					throw new PosPremiumException(
							"[PosPremium:SynchronizeRow:isExistKeysAndNotEmpty] Blad przy odczycie z UdrStruct..cos nie tak z przechowywanymi danymi w UdrStruct ");
				}
			}else
				rv=false;
			// Stops at the first missing or null key; rv never turns back to true.
			if(rv==false)
				break;
		}
		return rv;
	}
	
	
	//Sprawdza czy istnieje dany wiersz-musi byc podany klucz w postaci UdrStruct
	static boolean rowExists(DbConnection conn, String table,
			FieldAccessor keys, UdrIdFactory ctx, boolean closeConn) throws PosPremiumException, DataException {
		int i = 1;
		ArrayList list = new ArrayList();
		// The answer rests only on whether DbFactory.readStruct throws SqlParseException: a normal
		// return gives true, and any such exception gives false, whatever its cause.
		String query = "Select 1 from " + table + " WHERE ";
		boolean isFirst = true;
		Iterator it = keys.fieldNames();
		while (it.hasNext()) {
			TypedField field = (TypedField) it.next();
			if (field.getValue() != null) {
				if (isFirst == false)
					query += " AND ";
				else
					isFirst = false;
				query += (field.getName() + " =?");
				list = addParam(list, field, i++, ctx);
			}else{
				System.out.println("To jest puste: "+field.getName());				
			}
		}
		boolean rv = false;
		try {
			RowTransformer converter = DbFactory.newDefaultConverter();
			DbFactory.readStruct(conn, query, list, converter, "",closeConn);
			rv=true;
		} catch (SqlParseException e) {
			rv=false;
		}
		return rv;
	}

	//sprawdza czy istnieje wiersz z danym kluczem
	public static boolean existsByKeys(DbConnection conn, String table, FieldAccessor data,
			String[] tblKeys, UdrIdFactory ctx, boolean closeConn) throws PosPremiumException, DataException {
		int i = 1;
		ArrayList list = new ArrayList();
		String query = "Select 1 from " + table + " WHERE ";
		boolean isFirst = true;
		boolean rv=true;
		// The WHERE clause comes only from tblKeys, in the given order, with each value read by
		// name. If any key is missing or null, the database is not queried and false is returned.
		// Example: tblKeys {"Id","Shop"} with Id=1, Shop=2 give "Select 1 from T WHERE Id =? AND
		// Shop =?".
		if (allKeysPresent(data, tblKeys)) {
			for (int ii = 0; ii < tblKeys.length; ii++) {
				try {
					list = addParamByName(list, i++, data, tblKeys[ii], ctx);
					if (isFirst == false) {
						query += " AND ";
					} else {
						isFirst = false;
					}
					query += (tblKeys[ii] + " =?");
				} catch (DataException e) {
					throw new PosPremiumException(
							"[PosPremium:SynchronizeRow:isExist] Blad przy odczycie z Udrstruct ",
							e);
				}
			}
			
			try {
				RowTransformer converter = DbFactory.newDefaultConverter();
				rv=true;
				DbFactory.readStruct(conn, query, list, converter, "",closeConn);			
			} catch (SqlParseException e) {
				rv=false;
			}
		} else {
			rv=false;
		}
		return rv;
	}

	abstract boolean saveRow(DbConnection conn, FieldAccessor params,
			UdrIdFactory ctx, boolean closeConn) throws PosPremiumException;

	abstract public void applyRow(DbConnection conn, FieldAccessor params,
			UdrIdFactory ctx, boolean closeConn) throws PosPremiumException, DataException;

	abstract void clearRows(DbConnection conn, UdrIdFactory ctx, boolean closeConn)
			throws PosPremiumException, DataException;

	/**
	 * Returns the key names upper-cased and in ascending order, as held by the TreeSet.
	 */
	String[] getKeyNames() {
		return (String[]) keywords.toArray(new String[keywords.size()]);
	}

	/**
	 * Compares case-insensitively by upper-casing, matching how the constructor stored keys; a
	 * null name throws NullPointerException.
	 */
	boolean isKeyName(String name) {
		return keywords.contains(name.toUpperCase());
	}

	static void writeLastUpdateNote(DbConnection conn,String tablename, String lastUpdate,boolean closeConn) throws PosPremiumException{
		// Uses named parameters through SqlDbQueries, and one parameter list serves both
		// statements. A note is inserted only when no row has the same name and value, so repeated
		// calls with equal arguments add one row. The inner calls pass false, so the connection
		// stays open between check and insert and is closed once in finally when closeConn is
		// true.
		String insertQuery= "INSERT INTO LastUpdateNotes(UpdateName, UpdateValue) VALUES (:dUpdateName, :dUpdateValue)";
		String selectQuery= "select UpdateName from LastUpdateNotes where UpdateName = :dUpdateName and UpdateValue = :dUpdateValue";
		ArrayList list = new ArrayList();
		list.add(SqlDbQueries.paramString("dUpdateName",  tablename));
		list.add(SqlDbQueries.paramString("dUpdateValue", lastUpdate));
		try {
			if(SqlDbQueries.readStructOrNull(conn,selectQuery,list,null,false)==null)			
				SqlDbQueries.executeWrite(conn,insertQuery,list,"",false);
		} catch (SqlParseException e) {
			throw new PosPremiumException(
					"[PosPremium:SynchronizeRow:writeToLastUpdateNotes] Blad przy zapisie do bazy ",e);
		}finally{
			if(closeConn){
				conn.close();
			}	
		}
	}
	/**
	 * Turns the key's value into text with the getter for its declared type: STRING is returned as
	 * is, and the others go through toString. Identifier read errors get their own message, while
	 * other DataExceptions are wrapped by the outer catch.
	 */
	static String keyToString(String keyName, FieldAccessor data) throws PosPremiumException{		
		try{	
			switch (data.getType(keyName)) {
			case IDENTIFIER:
				try {
					return data.getValue(keyName).toString();
				} catch (DataException e) {
					throw new PosPremiumException(
							"[PosPremium:SynchronizeRow:addParam] Blad pczy odczycie identyfikatora z UdrStruct ",
							e);
				}
			case DATE:
				return data.getDate(keyName).toString();
			case BIGDECIMAL:
				return data.getBigDecimal(keyName).toString();
			case BOOLEAN:
				return data.getBoolean(keyName).toString();
			case INTEGER:
				return data.getInteger(keyName).toString();
			case STRING:
				return data.getString(keyName);
			case STRUCT:
				throw new PosPremiumException(
						"[PosPremium:SynchronizeRow:keyToString] Nie mozna dodawac STRUCT do zapytania sql ");
			case TABLE:
				throw new PosPremiumException(
						"[PosPremium:SynchronizeRow:keyToString] Nie mozna dodawac TABLE do zapytania sql ");
			default:
				throw new PosPremiumException(
						"[PosPremium:SynchronizeRow:keyToString] Nowy typ danych..nie obslugiwany w tym miejscu ");
			}
		}catch(DataException e){
			throw new PosPremiumException("[PosPremium:SynchronizeRow:keyToString]Blad przy konwersij z pola UdrStruct na String ", e);
		}
	}
	void updateSequence(DbConnection conn,String tableName, String nameId,UdrIdFactory ctx,boolean closeConn) throws PosPremiumException, DataException{
		// Builds a PostgreSQL setval call that moves the sequence named from table and column to
		// the column's current maximum, so later generated ids start above existing ones. Example:
		// "Orders","Id" gives "SELECT setval('Orders_Id_seq', max(Id)) FROM Orders;". The returned
		// value is discarded.
		String query = "SELECT setval('"+tableName+"_"+nameId+"_seq', max("+nameId+")) FROM "+tableName+";";
		try{
			DbFactory.readStructOrNull(conn, query, DbFactory.newParamList(), (RowTransformer) null, closeConn);
		}catch(SqlParseException e){
			throw new PosPremiumException("[PosPremium:SynchronizeRow:keyToString]Blad przy update primary key w "+tableName, e);
		}
		
	}
}
