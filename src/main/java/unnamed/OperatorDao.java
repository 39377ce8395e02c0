package unnamed;

import java.util.ArrayList;
import java.util.List;

public class OperatorDao {
	/**
	 * Pobierz listę zdefiniowanych operatorów dla podanego sklepu
	 * 
	 * @param dbConn połączenie do bazy
	 * @param shopId identyfikator sklepu
	 * @return RW z polami:
	 * 			Uzid - <Integer> identyfikator operatora
	 * 			Identyfikator <String> login operatora
	 * 			Haslo <String> zaszyfrowane hasło operatora
	 * 			Nazwisko <String> nazwisko operatora
	 * 			Aktywny <Integer> {0,1} status operatora
	 * 			NrKasjera <Integer> numer kasjera
	 * 			Rola <Integer> {0,1,2} pełniona rola + etc..
	 * 			KodKasjera <String>
	 * 			NrSzuflady <Integer> numer szuflady
	 * 			Rodzaj typ operatora {0,1,2,3}
	 * 			HasloExt <String> odszyfrowane hasło
	 * 			GUID <String> unikalny identyfikator operatora
	 * 			Kierowca <Integer> flaga KDR na potrzeby dowozu
	 * @throws SqlParseException
	 */	
	public static RefreshableView listOperators(
		DbConnection dbConn
		, int shopId
		, final boolean withPass
		, boolean closeOnFinish
	) throws SqlParseException{
		// Subquery yields 1 when the operator holds right 265, otherwise SQL null, which the
		// mapper turns into 0 for Kierowca.
		final String driverCol
			= "(select 1 from Uprawnienie u where u.UzId=uz.UzId and Rodzaj="
				+ Integer.toString(265)
			+ ") as Kierowca";
		// A shopId of -1 lists operators from every shop; any other value keeps only operators
		// with an active link to that shop.
		String sql 
			= (
				shopId == -1
				? (
					"SELECT uz.*," + driverCol + ",up.rodzaj " 
					+ " FROM uzytkownik uz "
					+ " LEFT OUTER JOIN uprawnienie up ON (uz.uzid=up.uzid)"
					+ " WHERE up.rodzaj BETWEEN 57 AND 59"
				)
				: (
					"SELECT uz.*," + driverCol + ",up.rodzaj " 
					+ " FROM uzytkownik uz "
					+ " LEFT OUTER JOIN uprawnienie up ON (uz.uzid=up.uzid)"
					+ " WHERE up.rodzaj BETWEEN 57 AND 59"
					+ " and uz.uzid in (select Id from PowiazanieSklep" 
					+ " where (Aktywny<>0 and SklepId=" + shopId + ") )"
				)
			);
		
		// Rows are grouped per operator by OperatorWithRightsMapper, so one output record merges
		// all of that operator's right rows.
		return SqlDbQueries.openVertIterator(
			dbConn, sql, SqlDbQueries.newParamList()
			, new OperatorWithRightsMapper(dbConn, withPass) 
			, closeOnFinish
		);
	}
	
	/**
	 * Sprawdza, czy operator ma definiowane prawa dostępu do określonej
	 * bazy danych
	 * 
	 * @return true, gdy KASJER lub SUPERVISOR
	 */
	public static boolean hasOperatorRights(
		int uzid
		,DbConnection dbConn
		,boolean closeOnFinish
	) throws DataException{
		// If the read fails, type stays -1 and the method returns false instead of throwing.
		int type = -1;
		try{
			type = readOperatorRights2(uzid, dbConn, closeOnFinish);
		}catch(SqlParseException e){
			e.printStackTrace();
		}
		// Only types 0 and 1 count, so types 2 and 3 return false here.
		return type == 0 || type == 1;
	}
	
	/**
	 * Odczytuje prawa uzytkownika do dostępu systemu
	 * 
	 * @param uzid identyfikator operatora
	 * @param dbConn	połączenie do bazy 
	 * @param closeConn	flaga określająca czy zamknąć połączenie 
	 * 					na zakończenie metoda
	 * 
	 * @return typpełnionej roli
	 * 			0 <=> KASJER
	 * 			1 <=> SUPERVISOR
	 * 			2 <=> KIEROWNIK
	 * 			3 <=> MANAGER
	 * 
	 * @throws SqlParseException
	 */
	public static int readOperatorRights2(
			int uzid, DbConnection dbConn, boolean closeConn)
				throws SqlParseException, DataException{
		// All matching right rows form one group, because OperatorTypeAggregator.startsNewGroup
		// always returns false.
		String sql 
			= "SELECT Rodzaj FROM uprawnienie WHERE " 
			+ "rodzaj BETWEEN 57 AND 59"
			+ " and uzid = ?";
		
		ArrayList paramList = SqlDbQueries.newParamList();
		OperatorTypeAggregator transformer = new OperatorTypeAggregator();
		paramList.add(DbFactory.createParam(1, uzid));
		FieldAccessor rec = DbFactory.readStruct(dbConn, sql, paramList, transformer
				, "TPcmUzytkownik -readOperatorRights()", closeConn);
		
		// The result is the "typ" column built by OperatorTypeAggregator from the rows of the last
		// group.
		return rec.getInteger("typ");
	}
	
	/**
	 * Dodaj do zapytania ograniczenie wyszukania do podanego operatora 
	 * Zwraca nazwisko i okreslony typ
	 * 
	 * @param uzid identyfikator operatora
	 * @param includeDeactivated x czy odczyt ma obejmowac również operatorów nieaktywnych 
	 * @param dbConn połączenie do bazy danych
	 * @param closeOnFinish x czy połączenie ma zostać zamknięte
	 * 
	 * @return FieldAccessor z polami:
	 * 			name <String> nazwisko operatora
	 * 			role <String> z jednym z wpisów:
	 * 							INNY	- brak rodzaju/uprawniń
	 * 							KASJER / NADZÓR / MENADŻER / SERWIS
	 * 			number <Integer> numer kasjera w sklepie
	 * 
	 */
	public static FieldAccessor readOperatorNameAndNumber(
		int uzid, boolean includeDeactivated
		, DbConnection dbConn, boolean closeOnFinish
	) throws SqlParseException, DataException {
		
		// The outer join keeps an operator without rights as one row with a null rodzaj, which
		// maps to role INNY.
		String sql
			= "SELECT uz.*,up.rodzaj " 
			+ " FROM uzytkownik uz  LEFT OUTER JOIN uprawnienie up ON"
			+ " (uz.uzid=up.uzid) WHERE uz.uzid=?" 
			+ ( includeDeactivated ? "" : " AND uz.aktywny=1")
		;
		ArrayList paramList = SqlDbQueries.newParamList();
		paramList.add(DbFactory.createParam(1, uzid));
		// OperatorNameRoleMapper never starts a new group, so an operator with several rights
		// yields one group.
		return DbFactory.readStruct(
			dbConn, sql, paramList
			, new OperatorNameRoleMapper()
			, "TPcmUzytkownik.readOperatorNameAndNumber()", closeOnFinish
		);
	}
	
	/**
	 * Odczytuje minimalny identyfikator aktywnego operatora 
	 * 
	 * @param dbConn połączenie do bazy
	 * @param closeConn x czy ma byc zamkniete połączenie do bazy
	 * 
	 * @return identyfikator operatora
	 * 
	 * @throws SqlParseException
	 * @throws DataException gdy nie ma żadnego aktywnego operatora
	 */
	public static int minOperatorId(
		DbConnection dbConn, boolean closeConn
	) throws SqlParseException, DataException {
		try {
			String sql
				= "select min(uzid) as uzid from uzytkownik where aktywny = 1";
			// The connection is not closed inside the call; the finally block below handles it
			// according to closeConn.
			FieldAccessor fa = SqlDbQueries.readStructOrNull(
				dbConn, sql, SqlDbQueries.newParamList()
				, new OperatorIdMapper(), false
			);
			// This null check covers only a missing result row; which behaviour applies to min()
			// over no active operators is decided by readStructOrNull and OperatorIdMapper.
			if( fa == null ) {
				throw new DataException(
					"TPcmUzytkownik.minUzid()"
					+ " -  Brak aktywnych u\u0139\u013dytkownik\u0102\u0142w w bazie"
				);
			}
			return fa.getInteger("id");
		}
		finally{
			if( closeConn ) {
				dbConn.close();
			}
		}
	}
	
	/**
	 * Odczytuje rekord operatora o podanym identyfikatorze
	 */
	public static FieldAccessor readOperator(
		int uzid, DbConnection dbConn, boolean closeConn
	)throws SqlParseException, DataException{
		try{
			String sql = "select * from uzytkownik where uzid = ?";
			ArrayList paramList = SqlDbQueries.newParamList();
			paramList.add(DbFactory.createParam(1, uzid));
			// Returns null when no operator has this uzid.
			return DbFactory.readStructOrNull(dbConn, sql, paramList
					, new OperatorRowMapper(), false);
		}finally{
			if(closeConn){
				dbConn.close();
			}
		}
	}
	
	/**
	 * Czy operator ma otwartą zmianę: an open shift is the operator's PowiazanieUz row that
	 * CashierShift.closeShiftDefinitively closes (and then deletes).
	 */
	public static boolean isShiftOpen(
		int uzid, DbConnection dbConn, boolean closeConn
	) throws SqlParseException {
		return UserAssociationDao.findAssociationId(uzid, dbConn, closeConn) > 0;
	}
	
	/**
	 * @param rights lista przywilejów operatora, należy dostarczać listę pełną
	 * @param uzid identyfikator operatora
	 * @param dbConn	połączenie do bazy
	 * @param closeConn flaga określająca czy zamknąć połączenie dbConn
	 * 					na zakończenie metody
	 * @throws SqlParseException
	 */
	public static void saveOperatorRights(
			ValueList3 rights, int uzid, DbConnection dbConn, boolean closeConn)
						throws SqlParseException, DataException{
		// Replaces the whole rights set: every existing row for the operator is deleted first, so
		// the caller must pass the full list.
		try{
		ArrayList paramList = SqlDbQueries.newParamList();
		/* kasowanie wcześniej zdefiniowanych prawa odczytu dla użytkownika */
		paramList.add(SqlDbQueries.paramInt("UzId", uzid));
		SqlDbQueries.executeWrite(dbConn, deleteRightsSql()
				, paramList, "", false);
		// Each right is inserted with Jest bound as a typed INTEGER parameter without a value.
		for(int i=0; i<rights.size(); i++){
			FieldAccessor right = (FieldAccessor) rights.getItem(i);
			paramList = SqlDbQueries.newParamList();
			paramList.add(SqlDbQueries.paramInt("UzId", uzid));
			paramList.add(SqlDbQueries.paramInt("Rodzaj"
					, right.getInteger("Rodzaj")));
			paramList.add(SqlDbQueries.paramTyped(
					"Jest", DataType3.INTEGER));
			SqlDbQueries.executeWrite(dbConn, insertRightSql()
				, paramList, "", false);
		}
		}finally{
		if(closeConn){
			dbConn.close();
		}
		}
	}
	
	/**
	 * @return zapytanie SQL wstawiające rekord prawa uzytkownika
	 */
	private static String insertRightSql(){
		return 
			"INSERT INTO Uprawnienie"
			+ "(UzId,Rodzaj,Jest)"
				+ " Values"
			+ "(:UzId,:Rodzaj,:Jest)";
	}
	
	/**
	 * @return zapytanie SQL usuwające rekordy praw użytkownika
	 */
	private static String deleteRightsSql(){
		return
			"DELETE FROM Uprawnienie where UzId=:UzId";
	}
	
	
	/**
	 * Updates when the UzId test below is true, otherwise inserts; returns the operator id, or the
	 * insert's executeWrite result, which is also used as the id for saving rights.
	 */
	public static int saveOperator(
	FieldAccessor operator, List rights
	, DbConnection dbConn, String appName, boolean isCashOp, boolean closeConn) throws SqlParseException, DataException{
		try{
			int rc = -1;
			String sql = "";
			ArrayList paramList = SqlDbQueries.newParamList();
			
			// Each field below is written only when its hasField test is true; if none is, no UPDATE
			// is executed.
			if(operator.hasField("UzId")){ //modyfikacja istniejącego operatora
				sql =
				"UPDATE Uzytkownik"
				+ " SET";
				
				if(operator.hasField("Identyfikator")){ 
					sql += " Identyfikator = :identyfikator,";
					paramList.add(SqlDbQueries.paramString("identyfikator"
							, operator.getString("Identyfikator")));
				}
				if(operator.hasField("Haslo")){ 
					sql += " Haslo = :haslo,";
					paramList.add(SqlDbQueries.paramString("haslo"
							, operator.getString("Haslo")));
				}
				if(operator.hasField("Nazwisko")){ 
					sql += " Nazwisko = :nazwisko,";
					paramList.add(SqlDbQueries.paramString("nazwisko"
							, operator.getString("Nazwisko")));
				}
				if(operator.hasField("Aktywny")){ 
					sql += " Aktywny = :aktywny,";
					paramList.add(SqlDbQueries.paramInt("aktywny"
							, operator.getInteger("Aktywny")));
				}
				if(operator.hasField("NrKasjera")){ 
					sql += " NrKasjera = :nrKasjera,";
					paramList.add(SqlDbQueries.paramInt("nrKasjera"
							, operator.getInteger("NrKasjera")));
				}
				if(operator.hasField("Rola")){ 
					sql += " Rola = :rola,";
					paramList.add(SqlDbQueries.paramInt("rola"
							, operator.getInteger("Rola")));
				}
				if(operator.hasField("KodKasjera")){
					sql += " KodKasjera = :kodKasjera,";
					paramList.add(SqlDbQueries.paramString("kodKasjera"
							, operator.getString("KodKasjera")));
				}
				if(operator.hasField("NrSzuflady")){ 
					sql += " NrSzuflady = :nrSzuflady,";
					paramList.add(SqlDbQueries.paramInt("nrSzuflady"
							, operator.getInteger("NrSzuflady")));
				}
				// A trailing comma means at least one field was added; the Zmiana timestamp then
				// closes the SET list.
				if(sql.endsWith(",")){
					sql += " Zmiana=getdate() WHERE UzId = :uzId";
					paramList.add(SqlDbQueries.paramInt("uzId"
							, operator.getInteger("UzId")));
					SqlDbQueries.executeWrite(
						dbConn, sql + "", paramList, "", false);
				}
				rc = operator.getInteger("UzId");
			}
			else{ //zapis nowego operatora
				// RolaKasjera is written only for cash operators, and its parameter is added
				// further down under the same flag.
				if(!isCashOp){
					sql = "INSERT INTO Uzytkownik"
						+ "(Identyfikator, Haslo, Nazwisko, Aktywny, NrKasjera"
						+ ", Rola, KodKasjera, NrSzuflady, Zmiana)"
						+ " VALUES (:identyfikator, :haslo, :nazwisko, :aktywny"
						+ ", :nrKasjera, :rola, :kodKasjera, :nrSzuflady"
						+ ", getdate())";
				}
				else{
					sql = "INSERT INTO Uzytkownik"
						+ "(Identyfikator, Haslo, Nazwisko, Aktywny, NrKasjera"
						+ ", Rola, KodKasjera, NrSzuflady, RolaKasjera, Zmiana)"
						+ " VALUES (:identyfikator, :haslo, :nazwisko, :aktywny"
						+ ", :nrKasjera, :rola, :kodKasjera, :nrSzuflady"
						+ ",:rolaKasjera, getdate())";
				}

				paramList.add(SqlDbQueries.paramString("identyfikator"
						, operator.getString("Identyfikator")));
				paramList.add(SqlDbQueries.paramString("haslo"
						, operator.getString("Haslo")));
				paramList.add(SqlDbQueries.paramString("nazwisko"
						, operator.getString("Nazwisko")));
				// When the hasField test is false, Aktywny and NrKasjera default to 1, Rola and
				// NrSzuflady are bound without a value, and KodKasjera to "".
				if(operator.hasField("Aktywny")){
					paramList.add(SqlDbQueries.paramInt("aktywny"
							, operator.getInteger("Aktywny")));
				}
				else{
					paramList.add(SqlDbQueries.paramInteger("aktywny"
							, new Integer(1)));
				}
				if(operator.hasField("NrKasjera")){
					paramList.add(SqlDbQueries.paramInt("nrKasjera"
							, operator.getInteger("NrKasjera")));
				}
				else{
					paramList.add(SqlDbQueries.paramInteger("nrKasjera"
							, new Integer(1)));
				}
				if(operator.hasField("Rola")){
					paramList.add(SqlDbQueries.paramInt("rola"
							, operator.getInteger("Rola")));
				}
				else{
					paramList.add(SqlDbQueries.paramTyped(
						"rola", DataType3.INTEGER));
				}
				if(operator.hasField("KodKasjera")){
					paramList.add(SqlDbQueries.paramString("kodKasjera"
							, operator.getString("KodKasjera")));
				}
				else{
					paramList.add(SqlDbQueries.paramString("kodKasjera", ""));
				}
				if(operator.hasField("NrSzuflady")){
					paramList.add(SqlDbQueries.paramInt("nrSzuflady"
							, operator.getInteger("NrSzuflady")));
				}
				else{
					paramList.add(SqlDbQueries.paramTyped(
							"nrSzuflady", DataType3.INTEGER));
				}
				if(isCashOp){
					paramList.add(SqlDbQueries.paramInt("RolaKasjera"
							, operator.getInteger("RolaKasjera")));
				}
				
				rc = SqlDbQueries.executeWrite(dbConn, sql
						, paramList, appName, false);
			}
			
			// A null rights list leaves existing rights unchanged, while an empty list deletes
			// them all.
			if(rights != null){
				StructValue rightsStruct = new StructValue(DataType4.STRUCT);
				for(Object o : rights){
					Integer right = (Integer)o;
					FieldStruct uprawnienie = new FieldStruct();
					uprawnienie.setInteger("Rodzaj", right);
					rightsStruct.add(uprawnienie);
				}
				// The connection stays open so the outer finally can close it once according to
				// closeConn.
				saveOperatorRights(rightsStruct, rc, dbConn, false);
			}
			
			return rc;
		}finally{
			if(closeConn){
				dbConn.close();
			}
		}
	}
	
	/**
	 * Odczyt identyfikatora operatora na podstawie przekazanego tekstowego
	 * identyfikatora. W przypadku zduplikowanych identyfikatorów 
	 * zwracany jest najmniejszy.
	 * 
	 * @param ident ident operatora (tekstowy)
	 * @param connection połączenie do bazy danych
	 * @param close x czy powinno nastąpić zamknięcie połączenia
	 * @return identyfikator operatora lub -1, jeżeli  
	 * 			brak operatora o przekazanym ident (tekstowym).
	 * @throws SqlParseException 
	 */
	public static int findOperatorIdByIdentifier(
		String ident, DbConnection connection, boolean close
	) throws SqlParseException{
		try{
			int rc = -1;
			// MIN(UzId) returns the lowest id when several operators share the same identifier.
			RefreshableView view = SqlDbQueries.openRowIterator(
				connection
				, "SELECT MIN(UzId) as uzid FROM Uzytkownik where Identyfikator = :id"
				, SqlDbQueries.singleStringParam("id", ident)
				, SqlDbQueries.newNotEqualsFilter("uzid", "uzid")
				, false
			);
			// The loop body is empty: the update expression reads uzid and is repeated while the
			// view is ready and rc is still -1.
			for (; view.next()
				&& rc == -1; rc = view.getModel().getInteger("uzid")
			) {}
			// The view is closed after reading, before rc is returned.
			view.close();
			return rc;
		}catch (DataException e) {
			throw new SqlParseException(
				"Odczyt id użytkownika na podstawie "
				+ "tekstowego identyfikatora", e
			);
		}
		finally{
			if(close){
				connection.close();
			}
		}
	}
}
