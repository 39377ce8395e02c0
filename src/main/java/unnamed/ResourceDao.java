package unnamed;

import java.util.ArrayList;

/**
 * Reads and writes rows of the Zasob table, which link a path to an object identified by table, id
 * and resource type.
 */
public class ResourceDao {
	
	/** Id tabeli zasobów. */
	public static int TABLE_ID = 1073;

	/**
	 * Odczytuje istniejæc± ¶cie¿kê do zasobu.
	 * @param pTableId Identyfikator tabeli, do której poledze³ zasób
	 * @param pId Identyfikator obiektu w tabeli
	 * @param pResourceType Kod typu zasobu
	 * @param pRs Po³±czenie do bazy
	 * @param pAutoClose Informacja, czy po operacji ma zostaæ zamkniête po³±czenie
	 * @return Uri zasobu
	 * @throws SqlParseException Je¿eli wyst±pi b³±d podczas pracy z baz±
	 */
	public static String getResourcePath(int pTableId, int pId,
			String pResourceType, DbConnection pRs, boolean pAutoClose)
			throws SqlParseException {
		// With pAutoClose set, queryResource may close the connection before the path is read from
		// the returned record.
		try {
			String lRetValue = "";

			FieldAccessor lResourcePath = queryResource(
				pTableId, pId, pResourceType, pRs, pAutoClose);
			// Returns an empty string, never null, when no matching resource row exists.
			if (lResourcePath != null) {
				lRetValue = lResourcePath.getString("Sciezka");
			}
			return lRetValue;
		} catch (DataException lException) {
			throw new SqlParseException(lException.getMessage(), lException);
		}
	}

	/**
	 * Usuwa zasób z bazy.
	 * @param pTableId Identyfikator tabeli, do której poledze³ zasób
	 * @param pId Identyfikator obiektu w tabeli
	 * @param pResourceType Kod typu zasobu
	 * @param pRs Po³±czenie do bazy
	 * @param pAutoClose Informacja, czy po operacji ma zostaæ zamkniête po³±czenie
	 * @throws SqlParseException Je¿eli wyst±pi b³±d podczas pracy z baz±
	 */
	public static void deleteResource(int pTableId, int pId,
			String pResourceType, DbConnection pRs, boolean pAutoClose)
			throws SqlParseException {
		// Removes every row matching the triple. Deleting a missing resource is not an error.
		String lSql = "DELETE FROM Zasob WHERE tabela=:tabela AND id=:id AND typ=:typ";

		ArrayList lSqlParam = SqlDbQueries.newParamList();
		lSqlParam.add(SqlDbQueries.paramInt("tabela", pTableId));
		lSqlParam.add(SqlDbQueries.paramInt("id", pId));
		lSqlParam.add(SqlDbQueries.paramString("typ", pResourceType));
		SqlDbQueries.executeWrite(pRs, lSql, lSqlParam, "", pAutoClose);
		
	}

	/**
	 * Wstawia ¶cie¿kê do zasobu.
	 * @param pPath ¦cie¿ka do zasobu
	 * @param pTableId Identyfikator tabeli, do której poledze³ zasób
	 * @param pId Identyfikator obiektu w tabeli
	 * @param pResourceType Kod typu zasobu
	 * @param pRs Po³±czenie do bazy
	 * @param pAutoClose Informacja, czy po operacji ma zostaæ zamkniête po³±czenie
	 * @throws SqlParseException Je¿eli wyst±pi b³±d podczas pracy z baz±
	 */
	public static void insertResource(String pPath, int pTableId, int pId,
			String pResourceType, DbConnection pRs, boolean pAutoClose)
			throws SqlParseException {
		// Nothing here checks for an existing row with the same triple, so callers that want one
		// path per resource delete first.
		String lSql = "INSERT INTO Zasob (Sciezka,Tabela,Id,Typ) values(:Sciezka,:Tabela,:Id,:Typ)";

		ArrayList lSqlParam = SqlDbQueries.newParamList();
		lSqlParam.add(SqlDbQueries.paramString("Sciezka", pPath));
		lSqlParam.add(SqlDbQueries.paramInt("Tabela", pTableId));
		lSqlParam.add(SqlDbQueries.paramInt("Id", pId));
		lSqlParam.add(SqlDbQueries.paramString("Typ", pResourceType));
		SqlDbQueries.executeWrite(pRs, lSql, lSqlParam, "", pAutoClose);
	}

	/**
	 * Odczytuje rekord zasobu.
	 * @param pTableId Identyfikator tabeli, do której poledze³ zasób
	 * @param pId Identyfikator obiektu w tabeli
	 * @param pResourceType Kod typu zasobu
	 * @param pRs Po³±czenie do bazy
	 * @param pAutoClose Informacja, czy po operacji ma zostaæ zamkniête po³±czenie
	 * @return Rekord zasobu albo null, gdy go nie ma
	 * @throws SqlParseException Je¿eli wyst±pi b³±d podczas pracy z baz±
	 */
	public static FieldAccessor queryResource(int pTableId, int pId,
			String pResourceType, DbConnection pRs, boolean pAutoClose)
			throws SqlParseException, DataException {
		String lSql = "SELECT Sciezka, Id, Typ, Tabela " +
				"FROM Zasob WHERE Id = :id AND Typ = :typ AND Tabela = :tabela";

		ArrayList lSqlParam = SqlDbQueries.newParamList();
		lSqlParam.add(SqlDbQueries.paramInt("tabela", pTableId));
		lSqlParam.add(SqlDbQueries.paramInt("id", pId));
		lSqlParam.add(SqlDbQueries.paramString("typ", pResourceType));

		// The mapper fixes the record layout: Tabela, Id, Typ, Sciezka.
		return SqlDbQueries.readStructOrNull(pRs, lSql, lSqlParam,
					new ResourceRowMapper(), pAutoClose);
	}

}
