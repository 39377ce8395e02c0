/*
 * Wraps one row of the Regula table as named, typed entries in the params map inherited from
 * ParamBase, and gathers the static queries that find, load and mark rules. refreshSchema records
 * in shared static flags whether the optional Utworzono and Usunieto columns exist. initFromRow,
 * setDeletedDate and save read those flags, so refreshSchema must run before rules are built or
 * saved if those columns are to be used. Loaders return either lists of Rule objects or row
 * cursors passed through RegulaRecordMapper, and save or update write an instance back, choosing
 * the SQL variant by database type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Regula: obiekt odpowiadajacy wierszowi tabeli Regula
 *
 */
public class Rule extends ParamBase implements Cloneable 
{
	/**
	 * Static schema flags shared by every instance. They are written only by refreshSchema.
	 */
	private static boolean tableExists = false;		
	/**
	 * refreshSchema only ever assigns true to these two flags, so once set they are never cleared
	 * by a later refresh.
	 */
	private static boolean hasCreatedColumn = false;
	private static boolean hasDeletedColumn = false;
	
	/**
	 * These column lists are handed to the build*Sql helpers in save and update. On MySQL inserts,
	 * changeAndCreatedColumns replaces changeColumns when the Utworzono column exists.
	 */
	private String[] keyColumns		    	 = {"RegulaId"};
	private String[] changeColumns     	 	 = {"Zmiana"};
	private String[] changeAndCreatedColumns = {"Zmiana","Utworzono"};
	private String tableName = "Regula";
	private String[] intColumns = {"Int1", "Int2", "Int3", "Int4"};

	public static boolean isTableExists() {
		return tableExists;
	}

	/**
	 * Column names are matched in lower case against the set returned by getColumnNames. The inner
	 * queries get false for closing, so one connection serves both. Any Throwable is printed and
	 * swallowed, which leaves the flags at whatever the failed step had reached. The connection is
	 * closed afterwards when closeConn is set.
	 */
	public static void refreshSchema(DbConnection conn, boolean closeConn) {
		try {
			//czy istnieje tabela Regula
			tableExists = SqlDbQueries.tableExists("Regula", conn, false);
			
			//czy ma kolumny utworzono i usunieto
			HashSet columns = SqlDbQueries.getColumnNames(conn, "Regula", false);		
			if(columns.contains("utworzono")) {
				hasCreatedColumn = true;
			}
			
			if(columns.contains("usunieto")) {
				hasDeletedColumn = true;
			}
		} catch(Throwable e) {
			e.printStackTrace();
		} finally{
			if(closeConn)
				conn.close();
		}
	}

	/**
	 * Returns the RegulaId of the row whose CentrRegulaId equals centrId. It returns null when no
	 * row is found, or when a SqlParseException or DataException is printed and swallowed.
	 */
	public static Integer findIdByCentreRuleId(DbConnection conn, Integer centrId, boolean closeConn) {
		Integer id = null;

		try {
			String sql = "select * from Regula where" +
						 " CentrRegulaId = :dCentrRegulaId";
	
			ArrayList cond = SqlDbQueries.newParamList();
			cond.add(SqlDbQueries.paramInteger("dCentrRegulaId", centrId));
	
			FieldAccessor fa = SqlDbQueries.readStructOrNull(conn, sql, cond, new CentrRegulaMapper(), false);
			if(fa != null) {
				id = fa.getInteger("RegulaId");
			}
		} catch (SqlParseException e) {
			e.printStackTrace();
		} catch (DataException e) {
			e.printStackTrace();
		} finally {
			if(closeConn)
				conn.close();
		}
		
		return id;
	}
	
	/**
	 * Considers only rules with no CentrRegulaId, ordered by RegulaId, and returns the id from the
	 * row readStructOrNull yields, or null. Any Throwable is rethrown wrapped in a plain Exception
	 * that keeps its message and cause.
	 */
	public static Integer findIdByType(DbConnection conn, int typ, boolean closeConn) throws Exception {
		
		Integer id = null;
		
		try	{ 
			String sql = "select * from Regula where" +
						 " Typ = :dTyp and CentrRegulaId is null" +
						 " order by RegulaId";
			
			ArrayList cond = SqlDbQueries.newParamList();
			cond.add(SqlDbQueries.paramInt("dTyp", typ));
			
			FieldAccessor fa = null;
			if((fa = SqlDbQueries.readStructOrNull(conn, sql, cond, (RowTransformer) null, false)) != null ) {
				id = DataUtils.toInt(fa.getObject("RegulaId"));
			}
		} catch(Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if(closeConn)
				conn.close();
		}
		
		return id;
	}

	/**
	 * Searches RegulaParam rather than Regula, with Znaczenie fixed at 3 and Param1 set to
	 * paramValue. Errors are wrapped the same way as in findIdByType.
	 */
	public static Integer findIdByParamValue(DbConnection conn,	int paramValue, boolean closeConn) throws Exception {
		
		Integer id = null;
		
		try	{ 
			String sql = "select * from RegulaParam where" +
						 " Znaczenie = :dZnaczenie and Param1 = :dParam1" +
						 " order by RegulaId";
			
			ArrayList cond = SqlDbQueries.newParamList();
			cond.add(SqlDbQueries.paramInt("dZnaczenie", 3));
			cond.add(SqlDbQueries.paramInt("dParam1",    paramValue));
			
			FieldAccessor fa = null;
			if((fa = SqlDbQueries.readStructOrNull(conn, sql, cond, (RowTransformer) null, false)) != null ) {
				id = DataUtils.toInt(fa.getObject("RegulaId"));
			}
		} catch(Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if(closeConn)
				conn.close();
		}
		
		return id;
	}
	
	/**
	 * Deactivates the rule by setting Aktywny to 0. Usunieto is stamped with the database's own
	 * getdate() value.
	 */
	public static void markDeleted(DbConnection conn, int id, CalendarDate date, boolean closeConn) throws Exception {
		
		try	{ 
			String sql = "update Regula set Aktywny = 0, Usunieto = getdate() where" +
						 " RegulaId = :dId";
			
			ArrayList cond = SqlDbQueries.newParamList();
			cond.add(SqlDbQueries.paramInt("dId", id));
			cond.add(SqlDbQueries.paramDateTime("dUsunieto", date));
			
			SqlDbQueries.executeWrite(conn, sql, cond, "", false);
		} catch(Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if(closeConn)
				conn.close();
		}

	}

	/**
	 * Tworzy nową, pustą regułę
	 */
	public Rule() {
		initFromRow(new FieldStruct());
	}
	
	/**
	 * Tworzy nową regułę na podstawie pojedynczego wiersza tabeli *Regula*
	 * @param z wiersz tabeli
	 */
	public Rule(FieldAccessor z) {
		initFromRow(z);
	}

	/**
	 * Ustawia identyfikator
	 * @param value Nowa wartość identyfikatora 
	 */
	public void setRegulaId(Integer value) {
		setInteger("RegulaId", value);
	}

	/**
	 * Metoda zwraca wartosc identyfikatora reguly jako Integer
	 * @return identyfikator reguly
	 */
	public Integer  getRegulaId()				{ return getInteger	("RegulaId");	}
	
	/**
	 * Ustawia nazwe reguly
	 * @param value Nazwa reguly
	 */
	public void 	setName(String value) {
		setString("Nazwa", value);
	}
	
	/**
	 * Metoda zwraca nazwe reguly
	 * @return nazwa reguły
	 */
	public String	getName()					{ return getString	("Nazwa");		}
	
	/**
	 * Ustawia typ reguly
	 * 
	 * @param value
	 */
	public void 	setType(int value) {
		setInteger("Typ", Integer.valueOf(value));
	}
	
	/**
	 * Metoda zwraca wartosc typ reguly  
	 * @return typ reguly
	 */
	public int		getType()					{ return getInteger	("Typ");		}
	
	/**
	 * Metoda zwraca wartosc typu karty
	 */
	public Integer	getCardType()				{ return getInteger	("TypKarty");	}

	/**
	 * Ustawia Data i Czas, Od kiedy reguła jest aktywna  
	 */
	public void 	setDateTimeFrom(CalendarDate value) {
		putTimestamp("DataCzasOd", value);
	}
	
	/**
	 * Metoda zwraca wartosc Data i Czas, Od kiedy reguła jest aktywna 
	 */
	public CalendarDate	getDateTimeFrom()		{ return getDate("DataCzasOd");	}
	
	/**
	 * Ustawia Data i Czas, Do kiedy reguła jest aktywna   
	 */
	public void 	setDateTimeTo(CalendarDate value) {
		putTimestamp("DataCzasDo", value);
	}
	
	/**
	 * Metoda zwraca wartosc Data i Czas, Do kiedy reguła jest aktywna
	 */
	public CalendarDate	getDateTimeTo()			{ return getDate("DataCzasDo");	}
	
	/**
	 * Ustawia priorytet reguly 
	 * 	
	 * @param value
	 */
	public void 	setPriority(int value) {
		setInteger("Priorytet", Integer.valueOf(value));
	}
	
	/**
	 * Metoda zwraca wartosc priorytet reguly 
	 */

	public int		getPriority()				{ return getInteger	("Priorytet");	}

	/**
	 * @return Wartosc 1-go parametru liczbowego reguly
	 */
	public INumber 	getNumber1()				{ return getNumber("Number1");	}
	/**
	 * @return Wartosc 2-go parametru liczbowego reguly
	 */
	public INumber 	getNumber2()				{ return getNumber("Number2");	}
	/**
	 * @return Wartosc 3-go parametru liczbowego reguly
	 */
	public INumber 	getNumber3()				{ return getNumber("Number3");	}
	/**
	 * @return Wartosc 4-go parametru liczbowego reguly
	 */
	public INumber 	getNumber4()				{ return getNumber("Number4");	}
	
	/**
	 * Metoda ustawia wartosc parametru Int1 reguly
	 * @param int1  wartość Int1 do ustawienia
	 */
	public void 	setInt1(int int1)	        { setInteger("Int1", int1);}
	/**
	 * @return Wartosc parametru Int1 reguly
	 */
	public Integer	getInt1()					{ return getInteger	("Int1");	}
	/**
	 * @return Wartosc parametru Int2 reguly
	 */
	public Integer	getInt2()					{ return getInteger	("Int2");	}
	/**
	 * @return Wartosc parametru Int3 reguly
	 */
	public Integer	getInt3()					{ return getInteger	("Int3");	}
	/**
	 * @return Wartosc parametru Int4 reguly
	 */
	public Integer	getInt4()					{ return getInteger	("Int4");	}
	
	/**
	 * Metoda zwraca wartość pierwszego parametru tekstowego reguły
	 */
	public String getStr1()	{ return getString	("Str1");	}
	
	/**
	 * Metoda ustawia wartość drugiego parametru tekstowego reguly
	 * @param str
	 */
	public void setStr2(String str) {
		setString("Str2", str);
	}
	
	/**
	 * Metoda zwraca wartość drugiego parametru tekstowego reguły
	 */
	public String getStr2()	{ return getString("Str2"); }
	
	/**
	 * Metoda ustawia date i czas zmiany
	 * @param value data i czas zmiany
	 */
	public void 	setChangeDate(CalendarDate value) {
		putTimestamp("Zmiana", value);
	}
	
	/**
	 * Ustawia flage aktywności reguły
	 * @param value wartosc flagi
	 */
	
	public void	setActive(int value) {
		setInteger("Aktywny", value);
	}
	
	/**
	 * Metoda zwraca wartosć flagi aktywnosci reguly
	 * @return wartość flagi aktywnosci reguly
	 */
	public int	getActive() { return getInteger("Aktywny"); }

	/**
	 * Metoda ustawia identyfikator reguly centralnej
	 */
	public void setCentreRuleId(Integer value) {
		setInteger("CentrRegulaId", value);
	}
	
	/**
	 * Does nothing unless refreshSchema found the Usunieto column, because initFromRow defines
	 * that entry only in that case.
	 */
	public void setDeletedDate(CalendarDate value) {
		if(hasDeletedColumn) {
			putTimestamp("Usunieto", value);
		}
	}

	/** wczytywanie danych z wiersza tabeli regula
	 * na podstawie struktury rekordu ustawia wszystkie parametry reguly
	 * @param z  wiersz tabeli regula
	 */
	private void initFromRow(FieldAccessor z)  {
		// Replaces params with a new map and defines every Regula field from the row z. The
		// constructors pass an empty FieldStruct when creating a new, empty rule. markAllSaved
		// runs only after every entry is defined.
		params = new HashMap();

		defineInteger("RegulaId",z);
		defineString("Nazwa",z);
		defineInteger("Typ",z);
		defineInteger("TypKarty",z);
		defineDate("DataCzasOd", z);
		defineDate("DataCzasDo", z);
		defineInteger("Priorytet",z);
		defineNumber("Number1",z);
		defineNumber("Number2",z);
		defineNumber("Number3",z);
		defineNumber("Number4",z);
		defineInteger("Int1",z);
		defineInteger("Int2",z);
		defineInteger("Int3",z);
		defineInteger("Int4",z);
		defineString("Str1", z, true);		
		defineString("Str2", z, true);		
		defineDate("Zmiana",z);
		defineInteger("Aktywny",z);
		defineInteger("CentrRegulaId", z);
		
		// These optional entries follow the static flags. A rule built before refreshSchema lacks
		// them even if the table has the columns.
		if(hasCreatedColumn) {
			defineDate("Utworzono",z);	
		}
		
		if(hasDeletedColumn) {
			defineDate("Usunieto", z);
		}

		markAllSaved();
	}

	/**
	 * Builds one Rule per row of the given type and closes the cursor after the loop. A
	 * SqlParseException is rethrown wrapped in an Exception that keeps its message and cause.
	 */
	public static List loadRulesByType(DbConnection conn, int ruleType) throws Exception {
		try	{ 
			List rules = new ArrayList();
			String sql = "select * from Regula where" +
						 " Typ = :dTyp";
	
			ArrayList cond = SqlDbQueries.newParamList();
			cond.add(SqlDbQueries.paramInt("dTyp", ruleType));
	
			RefreshableView cursor = SqlDbQueries.openRowIterator(conn, sql, cond, (RowTransformer) null, false);
			while(cursor.next()) {
				rules.add(new Rule(cursor.getModel()));
			}
			cursor.close();
			
			return rules;
		} catch(SqlParseException e) {
			throw new Exception(e.getMessage(), e);
		}		
	}

	/**
	 * metoda zwraca zestaw typow reguł
	 */
	public static String rulesTypesClause() {
		// Produces the literal text " (5000,5001,5002,5003,5004,5005) " with surrounding spaces,
		// so callers can append it directly after IN. The same six codes are the ones
		// isStandardRuleType accepts.
		StringBuffer nBuf = new StringBuffer();
		nBuf.append(" (");
			nBuf.append(5000).append(",");
			nBuf.append(5001).append(",");
			nBuf.append(5002).append(",");
			nBuf.append(5003).append(",");
			nBuf.append(5004).append(",");
			nBuf.append(5005);
		nBuf.append(") ");
		return nBuf.toString();		
	}

	/**
	 * metoda zwraca zestaw wykluczonych typow regul
	 */
	private static String excludedTypesClause() {
		// Uses the same layout for fourteen codes, which both changed-rule loaders apply as a NOT
		// IN filter.
		StringBuffer nBuf = new StringBuffer();
		nBuf.append(" (");
			nBuf.append(16).append(",");
			nBuf.append(18).append(",");
			nBuf.append(2011).append(",");
			nBuf.append(2012).append(",");
			nBuf.append(2013).append(",");
			nBuf.append(2051).append(",");
			nBuf.append(2061).append(",");
			nBuf.append(2065).append(",");
			nBuf.append(2070).append(",");
			nBuf.append(2071).append(",");
			nBuf.append(2066).append(",");
			nBuf.append(2075).append(",");
			nBuf.append(2076).append(",");
			nBuf.append(2021);
		nBuf.append(") ");
		return nBuf.toString();		
	}

	/**
	 * Uses the same layout for nineteen codes, 10 to 15 and 100 to 112. Only
	 * loadChangedRulesForShop uses this list.
	 */
	private static String typeIdsClause() {
		StringBuffer nBuf = new StringBuffer();
		nBuf.append(" (");
			nBuf.append(10).append(",");
			nBuf.append(11).append(",");
			nBuf.append(12).append(",");
			nBuf.append(13).append(",");
			nBuf.append(14).append(",");
			nBuf.append(15).append(",");
			nBuf.append(100).append(",");
			nBuf.append(101).append(",");
			nBuf.append(102).append(",");
			nBuf.append(103).append(",");
			nBuf.append(104).append(",");
			nBuf.append(105).append(",");
			nBuf.append(106).append(",");
			nBuf.append(107).append(",");
			nBuf.append(108).append(",");
			nBuf.append(109).append(",");
			nBuf.append(110).append(",");
			nBuf.append(111).append(",");
			nBuf.append(112);
		nBuf.append(") ");
		return nBuf.toString();		
	}
	
	/**
	 * Accepts exactly the six codes of rulesTypesClause, 5000 to 5005.
	 */
	public static boolean isStandardRuleType(int type) {
		switch (type) {
		case 5000:
		case 5001:
		case 5002:
		case 5003:
		case 5004:
		case 5005:
			return true;
		}
		
		return false;
	}

	/**
	 * Accepts the same set minus 5001, so 5001 is standard but not exclusive.
	 */
	public static boolean isExclusiveRuleType(int type) {
		switch (type) {
		case 5000:
		case 5002:
		case 5003:
		case 5004:
		case 5005:
			return true;
		}
		
		return false;
	}
	
	/**
	 * Accepts the same six codes as isStandardRuleType.
	 */
	public static boolean isRecurringRuleType(int type) {
		switch (type) {
		case 5000:
		case 5001:
		case 5002:
		case 5003:
		case 5004:
		case 5005:
			return true;
		}

		return false;
	}
	
	/**
	 * metoda sluzy do odczytu aktywnych regul o typach z rulesTypesClause
	 * @param conn
	 */
	public static RefreshableView loadActiveRules(DbConnection conn, SupportLevel supportLevel, boolean closeConn) {
		// Returns a cursor over active rules of the six standard types, mapped by
		// RegulaRecordMapper, and forwards closeConn to openRowIterator. On SqlParseException it
		// returns an empty cursor and does not close the connection here.
		try {
			String sql = "SELECT * FROM Regula" + 
			 " WHERE Regula.typ"  + " IN " + rulesTypesClause() +
		     " AND Regula.Aktywny = 1";  			

			ArrayList params = SqlDbQueries.newParamList();			
			return SqlDbQueries.openRowIterator(conn, sql, params, new RegulaRecordMapper(conn, supportLevel), closeConn);
		}
		catch(SqlParseException e) {
			return DataUtils.asCursor(new FieldAccessor[]{});
		}
	}
	
	/**
	 * Returns active standard-type rules whose Str2 differs from every value in excl. excl must
	 * hold only Strings because each element is cast.
	 */
	public static List loadRulesExcluding(DbConnection conn, HashSet excl) throws SqlParseException, DataException {
		StringBuilder sql = new StringBuilder("SELECT * FROM Regula " + " ");
		sql.append(" WHERE Regula.Aktywny = 1 " + " ");
		sql.append(" AND Regula.typ" + " IN " + rulesTypesClause());
		ArrayList params = SqlDbQueries.newParamList();			
		// Each value is bound as :dExcl0, :dExcl1 and so on, and each term ends in " AND". The
		// delete then drops the last four characters, that trailing " AND". For example, excl
		// {"A","B"} yields Regula.Str2 <> :dExcl0 AND Regula.Str2 <> :dExcl1 inside parentheses.
		// Under SQL comparison rules, a row with null Str2 fails every <> test, so once excl is
		// non-empty such rows are not returned.
		if(excl.size() > 0) {		
			sql.append(" AND ( ");
			int idx = 0;
			for (Iterator iter = excl.iterator(); iter.hasNext(); idx++) {
				String nm = (String)iter.next();
				// wartosci przekazywane jako parametry zapytania
				sql.append(" Regula.Str2 <> :dExcl").append(idx).append(" AND");
				params.add(SqlDbQueries.paramString("dExcl" + idx, nm));
			}
			sql.delete(sql.length()-4, sql.length());
			sql.append(" ) ");
		}

		List rules = new ArrayList();		
		RefreshableView cursor = SqlDbQueries.openRowIterator(conn, sql.toString(), params, (RowTransformer) null, false);
		
		while(cursor.next()) {
			rules.add(new Rule(cursor.getModel()));
		}

		return rules;
	}
	
	/**
	 * Loads rules linked to the shop through an active RegulaSklep row. Neither the rule's own
	 * Aktywny nor its type is filtered here.
	 */
	public static List loadRulesForShop(DbConnection conn, int shopId) throws SqlParseException, DataException {
		StringBuilder sql = new StringBuilder("SELECT Regula.* FROM Regula " + " ");
		sql.append(" JOIN RegulaSklep ON (RegulaSklep.RegulaId = Regula.RegulaId) ");
		sql.append(" WHERE RegulaSklep.Aktywny = 1 AND RegulaSklep.SklepId =:dSklepId ");
		
		List rules = new ArrayList();		
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dSklepId", shopId));
		RefreshableView cursor = SqlDbQueries.openRowIterator(conn, sql.toString(), params, (RowTransformer) null, false);

		while(cursor.next()) {
			rules.add(new Rule(cursor.getModel()));
		}

		return rules;
	}
	
	/**
	 * Returns the standard-type rule built from the row readStructOrNull yields for this Str2, or
	 * null. The trailing space of rulesTypesClause separates its list from the appended AND.
	 */
	public static Rule findByStr2(DbConnection conn, String str2, SupportLevel supportLevel, boolean closeConn) throws SqlParseException {
		StringBuilder sql = new StringBuilder("SELECT * FROM Regula " + " ");
		sql.append("WHERE Regula.typ").append(" IN " + rulesTypesClause());
		sql.append("AND Regula.Str2 =:dStr2");
		 
		ArrayList params = SqlDbQueries.newParamList();
		
		params.add(SqlDbQueries.paramString("dStr2", str2));		
		FieldAccessor fa = SqlDbQueries.readStructOrNull(conn, sql.toString(), params, new RegulaRecordMapper(conn, supportLevel), closeConn);
		
		if(fa != null){
			return new Rule(fa);
		}

		return null;
	}
	
	/**
	 * Turns string ids into numbered placeholders and adds one int parameter per value. For values
	 * {" 5000","5001 "} and prefix dTyp, it returns "(:dTyp0,:dTyp1)" and adds dTyp0=5000 and
	 * dTyp1=5001. Values are trimmed first, non-numeric text throws NumberFormatException, and an
	 * empty array gives "()".
	 */
	private static String bindIntList(String[] values, String prefix, List params) throws SqlParseException {
		StringBuilder clause = new StringBuilder("(");
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				clause.append(",");
			}
			clause.append(":").append(prefix).append(i);
			params.add(SqlDbQueries.paramInt(prefix + i, Integer.parseInt(values[i].trim())));
		}
		clause.append(")");
		return clause.toString();
	}

	/**
	 * Strips the parentheses and splits on commas, leaving spaces for bindIntList to trim. For
	 * example, " (5000,5001) " becomes " 5000" and "5001 ".
	 */
	private static String[] splitTypeClause(String typeClause) {
		return typeClause.replace("(", "").replace(")", "").split(",");
	}

	public static RefreshableView loadChangedRules(DbConnection conn, CalendarDate since, String [] regulaIds, String typeClause, SupportLevel supportLevel, boolean closeConn) {
		String sql;
		
		try {
			ArrayList params = SqlDbQueries.newParamList();

		    // Base filter: the rule changed after since and is not of an excluded type.
		    sql = "select * from Regula where " +
				  "Zmiana >:data" + " " + "AND Regula.typ" + " NOT IN " + excludedTypesClause();

			// A non-empty id list widens the change test with OR, so listed rules are returned
			// even when unchanged. The type exclusion still applies to them.
			if(regulaIds!=null && regulaIds.length>0) {
				String regIdsClause = bindIntList(regulaIds, "dRegulaId", params);
				
				sql = "select * from Regula where (" +
				      "Zmiana >:data" + " " + "OR RegulaId in "  + 
					  regIdsClause + ") AND Regula.typ" + " NOT IN "  + excludedTypesClause();
			}  
				
			// typeClause must be non-null. An empty string adds no type filter; otherwise its
			// codes are bound one by one as dTyp0, dTyp1 and so on.
			if(typeClause.length()>0) {
				sql += " AND " + "Regula.typ" + " IN " + bindIntList(splitTypeClause(typeClause), "dTyp", params); 
			}
		
			params.add(SqlDbQueries.paramDateTime("data", since));		
			
			return SqlDbQueries.openRowIterator(conn, sql, params, new RegulaRecordMapper(conn, supportLevel), closeConn);
		} catch (SqlParseException e) {
			// On a parse failure the connection is closed whatever closeConn says, and an empty
			// cursor is returned.
			conn.close();
			return DataUtils.asCursor(new FieldAccessor[]{});
		}
	}

	/**
	 * Returns a cursor of rules relevant to one shop, matching any of three cases. The first is
	 * rules changed after since that are linked to the shop in RegulaSklep or have a RegulaParam
	 * row with Znaczenie 90 and Param1 2. The second is rules whose RegulaSklep link for this shop
	 * changed after since. The third is rules of the typeIdsClause codes changed after since.
	 */
	public static RefreshableView loadChangedRulesForShop(DbConnection conn, CalendarDate since, String [] regulaIds, String typeClause, int shopId, SupportLevel supportLevel, boolean closeConn) throws DataException {
		String sql;
		
		try {			
			ArrayList params = SqlDbQueries.newParamList();

		    sql = "((R.Zmiana > :dZmiana" + " " +
		             "AND  (R.RegulaId in (select RegulaId from RegulaSklep WHERE SklepId = :dSklepId)" + 
		             " OR  R.RegulaId in (select RegulaId from RegulaParam WHERE Znaczenie = :dZnaczenieParam AND Param1 = 2" +
		             ") )) " + " " +
		           "OR (" +  "R.RegulaId in (select RegulaId from RegulaSklep where Zmiana>:dZmiana1 and SklepId = :dSklepId1)) " + 
		           "OR (" + "R.Zmiana > :dZmiana2 and R.Typ IN " + typeIdsClause() + "))";

			// Ids passed in are added with OR as a fourth case, which bypasses the change-date
			// tests.
			if(regulaIds!=null && regulaIds.length>0) {
				String regIdsClause = bindIntList(regulaIds, "dRegulaId", params);
				
				sql = "((R.Zmiana > :dZmiana" + " " +
				 "AND (R.RegulaId in (select RegulaId from RegulaSklep where SklepId = :dSklepId)" + 
				 " OR  R.RegulaId in (select RegulaId from RegulaParam WHERE Znaczenie = :dZnaczenieParam AND Param1 = 2))) " + " " +  
				 "OR (" + "R.RegulaId in (select RegulaId from RegulaSklep where Zmiana>:dZmiana1 and SklepId = :dSklepId1)) " + 
				 "OR (" + "R.Zmiana > :dZmiana2 and R.Typ IN " + typeIdsClause() + ")" + " " +
				 "OR R.RegulaId in " + regIdsClause + ")"; 
			}

			// The exclusion and the optional type filter are joined with AND onto the whole
			// parenthesised set of cases, so they restrict every case.
			String subWhere = sql + " AND R.typ" + " NOT IN " + excludedTypesClause();
			if(typeClause.length()>0) {
				subWhere += " AND " + "R.typ" + " IN " + bindIntList(splitTypeClause(typeClause), "dTyp", params);
			}

			// RegulaSklepAktywny carries the Aktywny value of this shop's link for each rule, or
			// null when no link row exists.
			sql = "select R.*, " + 
			"(select RS.Aktywny from RegulaSklep RS where R.RegulaId=RS.RegulaId and RS.SklepId=:dSklepId2)" +
			" as RegulaSklepAktywny from Regula R where " + subWhere + 
			" order by RegulaId";
		
			// since and shopId are each bound under three separate names, one for each placeholder
			// in the SQL. since must be non-null because toJavaDate is called on it.
			params.add(SqlDbQueries.paramDate("dZmiana", since.toJavaDate()));		
			params.add(SqlDbQueries.paramInt("dSklepId", shopId));
			params.add(SqlDbQueries.paramDate("dZmiana1", since.toJavaDate()));		
			params.add(SqlDbQueries.paramDate("dZmiana2", since.toJavaDate()));
			params.add(SqlDbQueries.paramInt("dSklepId1", shopId));
			params.add(SqlDbQueries.paramInt("dSklepId2", shopId));
			params.add(SqlDbQueries.paramInt("dZnaczenieParam", 90));		
			
			return SqlDbQueries.openRowIterator(conn, sql, params, new RegulaRecordMapper(conn, supportLevel), closeConn);
		} catch (SqlParseException e) {
			// As in loadChangedRules, a parse failure closes the connection regardless of
			// closeConn and returns an empty cursor.
			conn.close();
			return DataUtils.asCursor(new FieldAccessor[]{});
		}
	}
	
	/**
	 * Zapisuje zawartosc obiektu do bazy danych 
	 * W zaleznosci od flagi testExist wykonywane jest albo dodanie nowej reguly,
	 * albo aktualizacja istniejacej reguly
	 * @throws SqlParseException
	 */
	public void save(boolean testExist, DbConnection conn, boolean closeConn) throws SqlParseException, DataException	{
		String sql;
		
		try	{ 
			// With testExist, a select by RegulaId decides between update and insert. Without it,
			// the insert path runs directly.
			if(testExist) {
				ArrayList cond = listFields(false);		
				sql = "select RegulaId from " + tableName +
					  " where" + 
					  " RegulaId = :dRegulaId";

				boolean exist = false;
			
				// cond comes from listFields(false), and the same list later serves as the
				// update's parameters.
				if(SqlDbQueries.readStructOrNull(conn, sql, cond, (RowTransformer) null, false) != null) {
					exist = true;
				}
				
				if(exist) {
					sql = buildUpdateSql(true, tableName, keyColumns, changeColumns);

					// MySQL gets an update variant that also receives intColumns; other databases
					// use the plain form.
					if(conn.getDatabaseType() == DatabaseType.MYSQL) {
						sql = buildUpdateSql(true, tableName, keyColumns, changeColumns, intColumns);						
					}

					SqlDbQueries.executeWrite(conn, sql, cond, "", false);						
				} else {
					sql = buildInsertSql(tableName, changeColumns, keyColumns);	
					
					// On MySQL the insert also covers Utworzono when refreshSchema found that
					// column.
					if(conn.getDatabaseType() == DatabaseType.MYSQL) {
						String[] columnsToChange = changeColumns;
						
						if(Rule.hasCreatedColumn) {
							columnsToChange = changeAndCreatedColumns;											
						}
						
						sql = buildInsertSql(tableName, columnsToChange, keyColumns, intColumns);						
					}

					String updateSql = "";
					
					// On SQL Server the text from identityInsertSql is prepended, and both go to
					// executeWrite as one statement string.
					if(conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
						updateSql = identityInsertSql(tableName, keyColumns, true);	
					}

					int ruleId = SqlDbQueries.executeWrite(conn, updateSql+sql, listFields(false), conn.getDatabaseName(), false);
					// A result other than -1 becomes the new RegulaId only when none was set. For
					// a new rule with a null id and a result of 42, getRegulaId then returns 42; a
					// rule that already has an id keeps it.
					if(ruleId != -1 && getRegulaId() == null) {
						setRegulaId(Integer.valueOf(ruleId));
					} 
				}				
			} 
			else {
				// Same insert path as above, without the existence check.
				sql = buildInsertSql(tableName, changeColumns, keyColumns);	
				
				if(conn.getDatabaseType() == DatabaseType.MYSQL) {
					String[] columnsToChange = changeColumns;
					
					if(Rule.hasCreatedColumn) {
						columnsToChange = changeAndCreatedColumns;											
					}
					
					sql = buildInsertSql(tableName, columnsToChange, keyColumns, intColumns);						
				}

				String updateSql = "";
				
				if(conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
					updateSql = identityInsertSql(tableName, keyColumns, true);	
				}

				int ruleId = SqlDbQueries.executeWrite(conn, updateSql+sql, listFields(false), conn.getDatabaseName(), false);
				if(ruleId != -1 && getRegulaId() == null) {
					setRegulaId(Integer.valueOf(ruleId));
				} 
			}
			
			// resetAll runs only after a successful write. If an exception is thrown it is
			// skipped, but the connection still closes in finally when closeConn is set.
			resetAll();
		} finally {
			if(closeConn)
				conn.close();
		}
	}
	
	/**
	 * Metoda aktualizujaca istniejaca regule w wersji standardowej
	 * @param conn obiekt polaczenia
	 * @param closeConn flaga zamkniecia polaczenia
	 * @throws SqlParseException
	 */
	
	public void update(DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
		String sql;
		try {
			ArrayList cond = listFields(false);
						 
			// Always issues an update keyed by RegulaId, with no existence check and no insert
			// fallback. MySQL again uses the intColumns variant.
			sql = buildUpdateSql(true, tableName, keyColumns, changeColumns);
				
			if(conn.getDatabaseType() == DatabaseType.MYSQL) {
				sql = buildUpdateSql(true, tableName, keyColumns, changeColumns, intColumns);						
			}
		
			SqlDbQueries.executeWrite(conn, sql, cond, "", false);						
			resetAll();
		}
		finally	{
			if(closeConn)
				conn.close();
		}
	}
	
	/**
	 * Tworzy kopię obiektu
	 */
	public Object clone()	{
		// The copy starts from an empty Rule, whose entries follow the current schema flags, and
		// copyInto then fills its map from this instance's values.
		Rule x = new Rule();
		super.copyInto(x.params);
		return x;
	}
	
	
	/**
	 * porownanie dwoch regul po polach opisujacych regule
	 */
	public static boolean areEqual(Rule r1, Rule r2) {
		// Compares field by field and stops at the first difference. Zmiana, CentrRegulaId,
		// Utworzono and Usunieto are not compared. getType, getPriority and getActive return int,
		// so a null stored value in either rule throws NullPointerException when unboxed.
		if(!equalsInteger(r1.getRegulaId(), r2.getRegulaId())) {
			return false;
		}
		if(!equalsString(r1.getName(), r2.getName())) {
			return false;
		}
		if(!equalsInteger(r1.getType(), r2.getType())) {
			return false;
		}
		if(!equalsInteger(r1.getCardType(), r2.getCardType())) {
			return false;
		}
		if(!equalsTimestamp(r1.getDateTimeFrom(), r2.getDateTimeFrom())) {
			return false;
		}
		if(!equalsTimestamp(r1.getDateTimeTo(), r2.getDateTimeTo())) {
			return false;
		}
		if(!equalsInteger(r1.getPriority(), r2.getPriority())) {
			return false;
		}
		if(!equalsNumber(r1.getNumber1(), r2.getNumber1())) {
			return false;
		}
		if(!equalsNumber(r1.getNumber2(), r2.getNumber2())) {
			return false;
		}
		if(!equalsNumber(r1.getNumber3(), r2.getNumber3())) {
			return false;
		}
		if(!equalsNumber(r1.getNumber4(), r2.getNumber4())) {
			return false;
		}
		if(!equalsInteger(r1.getInt1(), r2.getInt1())) {
			return false;
		}
		if(!equalsInteger(r1.getInt2(), r2.getInt2())) {
			return false;
		}
		if(!equalsInteger(r1.getInt3(), r2.getInt3())) {
			return false;
		}
		if(!equalsInteger(r1.getInt4(), r2.getInt4())) {
			return false;
		}
		if(!equalsString(r1.getStr1(), r2.getStr1())) {
			return false;
		}
		if(!equalsString(r1.getStr2(), r2.getStr2())) {
			return false;
		}
		if(!equalsInteger(r1.getActive(), r2.getActive())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Switching on the Integer unboxes it, so a null ruleType throws NullPointerException. Only
	 * the seventeen listed codes return true.
	 */
	public static boolean isHandledType(Integer ruleType, Boolean isPayment, Boolean allowConvert) {
		switch(ruleType) {
			case 1:
			case 3:
			case 11:
			case 1000:
			case 1001:
			case 1003:
			case 1010:
			case 1020:
			case 1030:
			case 1110:
			case 1111:
			case 1120:
			case 1121:
			case 2070:
			case 2071:
			case 2075:
			case 2076:
				return true;
			default:
				return false;
		}
	}

}
