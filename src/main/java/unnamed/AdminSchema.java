package unnamed;

/**
 * Schema of the cloud administration database read by the replication cloud client.
 */
public class AdminSchema {

	/** tables the cloud client reads: accounts, database servers, subscriptions and their options */
	static final String[] TABLES = { "BazyDanych", "Rdbms", "Subskrypcje", "SubsOpcjeDod" };

	/**
	 * Checks that every table the client reads exists; the first missing one is reported in the
	 * exception.
	 */
	public static void init(DbConnection conn, boolean closeAfter) throws SqlParseException, DataException {
		try {
			for (int i = 0; i < TABLES.length; i++) {
				if (!SqlDbQueries.tableExists(TABLES[i], conn, false)) {
					throw new SqlParseException("Brak tabeli " + TABLES[i] + " w bazie administracyjnej");
				}
			}
		} finally {
			if (closeAfter) conn.close();
		}
	}
}
