/*
 * Maintains PowiazanieUz rows, each linking a user (uzid) to an id with a kind code (rodzajpow),
 * and flags a document row in Dok. Most reads and writes target kind 1. saveUserAssociation
 * inserts or updates that row when the user passes OperatorDao.hasOperatorRights.
 * findAssociationId returns the highest kind-1 id, or -1. Methods that take done close the
 * connection in a finally block when it is true, even if the work throws; the others pass false to
 * every call.
 */
package unnamed;

import java.util.ArrayList;

public class UserAssociationDao {

    /**
     * The existing-row lookup runs before the rights check, so it happens even for users who end
     * up with no write. The insert binds param to rodzajpow, while the update matches only
     * rodzajpow=1 and changes just the id.
     */
    public static void saveUserAssociation(int userId, int param, int associationId, DbConnection con, String type, boolean done) throws SqlParseException, DataException {
        try {
            ArrayList params = DbFactory.newParamList();
            params.add(DbFactory.createParam(1, userId));
            FieldAccessor association = DbFactory.readStructOrNull(con, "Select id  FROM PowiazanieUz Where uzid =? and rodzajpow=1", params, (RowTransformer) null, false);
            if (OperatorDao.hasOperatorRights(userId, con, false)) {
                if (association == null) {
                    ArrayList associationParams = DbFactory.newParamList();
                    associationParams.add(DbFactory.createParam(1, param));
                    associationParams.add(DbFactory.createParam(2, associationId));
                    associationParams.add(DbFactory.createParam(3, userId));
                    DbFactory.write(con, "\n Insert Into PowiazanieUz(rodzajpow,id,uzid) Values(?,?,?) \n", associationParams, "", false);
                } else {
                    ArrayList updateParams = DbFactory.newParamList();
                    updateParams.add(DbFactory.createParam(1, associationId));
                    updateParams.add(DbFactory.createParam(2, userId));
                    DbFactory.write(con, "UPDATE PowiazanieUz SET id = ?  WHERE uzid = ? and rodzajpow=1", updateParams, "", false);
                }
            }
        } finally {
            if (done) {
                con.close();
            }
        }
    }

    /**
     * Returns -1 when no row comes back, or when AssociationChecker.exists rejects the found id. A
     * DataException is rewrapped as SqlParseException, so callers see only that type.
     */
    public static int findAssociationId(int userId, DbConnection con, boolean done) throws SqlParseException {
        int id = -1;
        try {
            FieldAccessor association = selectMaxAssociation(userId, con);
            if (association != null) {
                id = association.getInteger("id");
                if (!AssociationChecker.exists(id, con, false)) {
                    id = -1;
                }
            }
            return id;
        } catch (DataException e) {
            throw new SqlParseException("Nie nozna znaleźć powiązania w tablicy powiązanieuz", e);
        } finally {
            if (done) {
                con.close();
            }
        }
    }

    /**
     * In SQL, max(id) over no matching rows still yields one row whose id is NULL. The result
     * passes through SqlDbQueries.newNotEqualsFilter("id","id") in the row-transformer slot before
     * it is returned.
     */
    public static FieldAccessor selectMaxAssociation(int userId, DbConnection con) throws SqlParseException, DataException {
        ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, userId));
        return DbFactory.readStructOrNull(con, "Select max(id) as id FROM PowiazanieUz Where uzid =? and rodzajpow=1", params, SqlDbQueries.newNotEqualsFilter("id", "id"), false);
    }

    /**
     * One parameter list serves all three statements: kind 2, userId, then param, with param
     * matched against the id column.
     */
    public static void setAssociationKind(int userId, int param, DbConnection con) throws SqlParseException, DataException {
        ArrayList selectParams = DbFactory.newParamList();
        selectParams.add(DbFactory.createParam(1, 2));
        selectParams.add(DbFactory.createParam(2, userId));
        selectParams.add(DbFactory.createParam(3, param));
        String query = "SELECT RodzajPow FROM PowiazanieUz WHERE RodzajPow=? AND UZID=? AND id=?";
        String updateQuery = "UPDATE PowiazanieUz SET RodzajPow=? WHERE UZID=? AND id=?";
        String deleteQuery = "DELETE FROM PowiazanieUz WHERE RodzajPow=? AND UZID=? AND id=?";
        FieldAccessor result = DbFactory.readStructOrNull(con, query, selectParams, (RowTransformer) null, false);
        // When no kind-2 row exists for this user and id, the UPDATE runs with the same three
        // values and sets RodzajPow to 2 on that user's row with id equal to param.
        if (result == null) {
            DbFactory.write(con, updateQuery, selectParams, "", false);
        } else {
            // When a kind-2 row already exists, a parameter with position 1 and value 1 is
            // appended before running the DELETE, which has three placeholders.
            selectParams.add(DbFactory.createParam(1, 1));
            DbFactory.write(con, deleteQuery, selectParams, "", false);
        }

    }

    /**
     * Removes rows matching this user and id whatever their kind, using named parameters through
     * SqlDbQueries.
     */
    public static void deleteAssociation(int userId, int associationId, DbConnection con) throws SqlParseException, DataException {
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInteger("dUzId", userId));
        params.add(SqlDbQueries.paramInteger("dId", associationId));
        SqlDbQueries.executeWrite(con, "delete from PowiazanieUz where UzId = :dUzId and Id = :dId", params, "", false);
    }

    /**
     * Sets opcja3 to 3 only on a Dok row matching the user, the document id and typdok 54. Other
     * document types, or a user and document pair that does not match, are left unchanged.
     */
    public static void markDocument(int documentId, int userId, DbConnection con, boolean done) throws SqlParseException, DataException {
        ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, userId));
        params.add(DbFactory.createParam(2, documentId));
        String cQuery = "UPDATE Dok SET opcja3=3 WHERE UZID=? AND dokid=? and typdok = 54";
        try {
            DbFactory.write(con, cQuery, params, "", false);
        } finally {
            if (done) {
                con.close();
            }
        }
    }
}
