/*
 * Builds asset queries and an allocation check on a DbConnection. Both queryAssets overloads run
 * the same select over Asort, ordered by AsId, with a subquery that adds the matching Zasob path
 * as RodzicAsId. Rows go to AssetRowMapper, and the register-id overload makes the mapper call
 * hasAllocation for every row on the same connection.
 */
package unnamed;

import java.util.ArrayList;

public class AssetQueries {

    public static RefreshableView queryAssets(DbConnection connection, boolean gateway) throws SqlParseException {
        String sql = "select A.*, " +
                "(select Sciezka from Zasob where Tabela = :dTabela and Typ = :dTyp and Id = A.AsId) as RodzicAsId " +
                "from Asort A order by AsId";

        // The two named parameters fill :dTabela and :dTyp in the subquery, and the gateway flag
        // is passed to openRowIterator unchanged.
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dTabela", 1052));
        params.add(SqlDbQueries.paramString("dTyp", "TREE_PARENT"));
        return SqlDbQueries.openRowIterator(connection, sql, params, new AssetRowMapper(), gateway);
    }

    public static RefreshableView queryAssets(int cashRegisterId, DbConnection connection, boolean gateway) throws SqlParseException {
        String sql = "select A.*, " +
                "(select Sciezka from Zasob where Tabela = :dTabela and Typ = :dTyp and Id = A.AsId) as RodzicAsId " +
                "from Asort A order by AsId";

        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dTabela", 1052));
        params.add(SqlDbQueries.paramString("dTyp", "TREE_PARENT"));
        return SqlDbQueries.openRowIterator(connection, sql, params, new AssetRowMapper(cashRegisterId, connection), gateway);
    }

    public static boolean hasAllocation(final int cashId, final int custId, DbConnection connection, boolean gateway) throws SqlParseException, DataException {
        final String sql = "SELECT * FROM Przydzial WHERE Kasaid = ? AND asid = ?";
        ArrayList params = DbFactory.newParamList();
        // Kasaid is bound to custId and asid to cashId; AssetRowMapper passes the register id as
        // custId and the asset id as cashId.
        params.add(DbFactory.createParam(1, custId));
        params.add(DbFactory.createParam(2, cashId));
        try {
            return DbFactory.readStructOrNull(connection, sql, params, (RowTransformer) null, false) != null;
        } finally {
            // With gateway false the connection stays open, which the mapper relies on because it
            // reuses one session for every row.
            if (gateway)
                connection.close();
        }
    }
}
