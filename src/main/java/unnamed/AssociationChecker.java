package unnamed;

import java.util.ArrayList;

/**
 * Reads the document (Dok) row that an association or a saved document points at, by its DokId.
 */
public class AssociationChecker {

    /**
     * Returns the Dok row, or null when no row has this id.
     */
    public static FieldAccessor findRecord(int dokId, DbConnection connection, boolean closeConnection) throws SqlParseException {
        try {
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dDokId", dokId));
            return SqlDbQueries.readStructOrNull(connection, "select * from Dok where DokId = :dDokId", params, (RowTransformer) null, false);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /** Same as findRecord. */
    public static FieldAccessor readDocument(int dokId, DbConnection connection, boolean closeConnection) throws SqlParseException {
        return findRecord(dokId, connection, closeConnection);
    }

    /** True when a Dok row has this id. */
    public static boolean exists(int dokId, DbConnection connection, boolean closeConnection) throws SqlParseException {
        return findRecord(dokId, connection, closeConnection) != null;
    }
}
