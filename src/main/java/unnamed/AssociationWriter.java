/*
 * Inserts one row into the Powiazanie table: four named values are read from the field accessor,
 * bound as named SQL parameters, and written on the given connection. The done flag is passed to
 * executeWrite unchanged.
 */
package unnamed;

import java.util.ArrayList;

public class AssociationWriter {

    public static void insertAssociation(FieldAccessor accessor, DbConnection con, boolean done) throws SqlParseException, DataException {
        String sqlStatement = "INSERT INTO Powiazanie (TowId,OpakId,IleWOpak,Tandem) VALUES (:TowId,:OpakId,:IleWOpak,:Tandem)";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInteger("TowId", accessor.getInteger("TowId")));
        params.add(SqlDbQueries.paramInteger("OpakId", accessor.getInteger("OpakId")));
        params.add(SqlDbQueries.paramBigDecimal("IleWOpak", accessor.getBigDecimal("IleWOpak")));
        params.add(SqlDbQueries.paramInteger("Tandem", accessor.getInteger("Tandem")));
        SqlDbQueries.executeWrite(con, sqlStatement, params, "", done);
    }
}
