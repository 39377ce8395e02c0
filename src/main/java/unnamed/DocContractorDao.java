/*
 * Keeps at most one contractor link per document in DokKontr. findContractor reads it through
 * DocContractorMapper and returns null when none exists. saveContractor inserts a new link, or
 * calls updateContractor only when the stored KontrId differs.
 */
package unnamed;

import java.util.ArrayList;

public class DocContractorDao {

	private static String selectSql() {
		return "Select dokid,kontrid from dokkontr where dokid=?";
	}

	public static FieldAccessor findContractor(Integer dokId,
			DbConnection ds, boolean closeSession) throws SqlParseException, DataException {
		ArrayList<ColumnValue> pars = DbFactory.newParamList();
		pars.add(DbFactory.createParam(1, dokId));

		return DbFactory.readStructOrNull(ds, selectSql(), pars,
				new DocContractorMapper(), closeSession);
	}

	public static void saveContractor(int docId, int contractorId,
			DbConnection ds, boolean closeSession) throws SqlParseException, DataException {
		try {
			// The inner calls pass false so the session stays open across the read and the write.
			// The finally block closes ds only when closeSession is set, and it does so even if a
			// call throws.
			FieldAccessor rs = findContractor(docId, ds, false);

			if (rs != null) {
				if (FieldGetter.getInt(rs, "KontrId") != contractorId) {
					updateContractor(docId, contractorId, ds, false);
				}
			} else {
				// The values are bound in the order of the INSERT column list: contractor id
				// first, then document id.
				ArrayList<ColumnValue> pars = DbFactory.newParamList();
				pars.add(DbFactory.createParam(1, contractorId));
				pars.add(DbFactory.createParam(2, docId));
				DbFactory.write(ds,
						"Insert Into DokKontr(KontrId,DokId) Values(?,?)", pars,
						"", false);
			}
		} finally {
			if (closeSession) {
				ds.close();
			}
		}

	}

	public static void updateContractor(int docId, int contractorId,
			DbConnection ds, boolean closeSession) throws SqlParseException {
		// Named placeholders bound through SqlDbQueries are used here instead of positional
		// DbFactory parameters, so the order of the params list does not have to follow the SQL.
		String sql = "UPDATE DokKontr SET KontrId=:kontrId WHERE DokId=:dokId";
		ArrayList<ColumnValue> params = new ArrayList<ColumnValue>();
		params.add(SqlDbQueries.paramInt("dokId", docId));
		params.add(SqlDbQueries.paramInt("kontrId", contractorId));

		SqlDbQueries.executeWrite(ds, sql, params, "", closeSession);
	}
}
