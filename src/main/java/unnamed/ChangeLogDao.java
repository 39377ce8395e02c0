package unnamed;

import java.util.ArrayList;

/**
 * Reads the Zmiana change log to find changes made since a given time.
 */
public class ChangeLogDao {

	/**
	 * Sprawdza w tabeli zmian czy pojawi³y siê zmiany.
	 * @param pCriteria Kryteria wyszukiwania: akcja, tabela i czas, od którego szukaæ zmian.
	 * @param pRs Po³±czenie do bazy
	 * @param pAutoClose Informacja, czy po operacji ma zostaæ zamkniête po³±czenie
	 * @return Lista z odnalezionymi zmianami.
	 * @throws SqlParseException Je¿eli wyst±pi b³±d podczas pracy z baz±
	 */
	public static RefreshableView queryChanges(FieldAccessor pCriteria, DbConnection pRs, boolean pAutoClose)
			throws SqlParseException {

		// Czas uses >=, so a change stamped exactly at the given time is returned again on the
		// next poll from that time.
		String lSql = "SELECT * From Zmiana " +
				"WHERE Akcja = :akcja " +
				"AND Tabela = :tabela " +
				"AND Czas>= :czas";

		boolean lOpened = false;
		try {
			ArrayList lSqlParam = SqlDbQueries.newParamList();

			lSqlParam.add(SqlDbQueries.paramInteger("akcja", pCriteria.getInteger("akcja")));
			lSqlParam.add(SqlDbQueries.paramInteger("tabela", pCriteria.getInteger("tabela")));
			lSqlParam.add(SqlDbQueries.paramDate("czas", pCriteria.getDate("czas")));
	
			// The iterator takes over closing the connection when pAutoClose is set; the finally
			// block below closes it only if the iterator could not be opened.
			RefreshableView lView = SqlDbQueries.openRowIterator(pRs, lSql, lSqlParam, new ChangeRowMapper(), pAutoClose);
			lOpened = true;
			return lView;
	
		} catch (DataException lEx) {
			throw new SqlParseException("B\u0142ad odczytu informacji z tabeli zmiana", lEx);
		} finally {
			if (pAutoClose && !lOpened)
				pRs.close();
		}
	}
}
