/*
 * Static lookups against Sklep: a whole row by SklepId or by NrSklepu, the MagId of a Sklep row,
 * and the active Kontrahent tied to a MagId. Each method binds one named integer parameter, reads
 * at most one row via readStructOrNull and passes needClose on. The two id resolvers wrap the read
 * column with a calc filter from idFactory and convert it back with getIntValue. They throw
 * SqlParseException when no row comes back.
 */
package unnamed;

import java.util.ArrayList;

public class SklepQueries {
    public static FieldAccessor findSklepById(int sklepId, DbConnection connection, boolean needClose) throws SqlParseException {
        String sqlQuery = "SELECT * FROM Sklep WHERE SklepId = :sklepId";
        ArrayList arglist = SqlDbQueries.newParamList();
        arglist.add(SqlDbQueries.paramInt("sklepId", sklepId));
        // No mapper is given, so the row keeps the columns of SELECT *; the result is null when no
        // Sklep has this id.
        return SqlDbQueries.readStructOrNull(connection, sqlQuery, arglist, null, needClose);
    }

    public static FieldAccessor findSklepByNumber(int number, DbConnection connection, boolean needClose) throws SqlParseException {
        String query = "SELECT * FROM Sklep WHERE NrSklepu = :Number";
        ArrayList args = SqlDbQueries.newParamList();
        args.add(SqlDbQueries.paramInt("Number", number));
        return SqlDbQueries.readStructOrNull(connection, query, args, null, needClose);

    }

    public static Integer getMagIdForSklep(int sklepId, DbConnection connection, boolean needClose, UdrIdFactory idFactory) throws SqlParseException, DataException {
        String query = "SELECT MagId FROM Sklep WHERE SklepId = :sklepId";
        ArrayList args = SqlDbQueries.newParamList();
        args.add(SqlDbQueries.paramInt("sklepId", sklepId));
        FieldAccessor data = SqlDbQueries.readStructOrNull(connection, query, args, SqlDbQueries.newCalcFilter("MagId", idFactory), needClose);
        if (data != null) {
            return idFactory.getIntValue(data.getValue("MagId"));
        }
        // Reached only when no row matched, so a caller never gets null back.
        throw new SqlParseException("Brak magazynu przypisanego do sklepu o Id=" + sklepId);
    }

    public static Integer getKontrIdForMag(int magId, DbConnection connection, boolean needClose, UdrIdFactory idFactory) throws SqlParseException, DataException {
        // KontrId is matched against the SklepId of every Sklep with this MagId. Only Kontrahent
        // rows with Aktywny = 1 count.
        String query = "select KontrId from Kontrahent where KontrId in (SELECT SklepId FROM Sklep WHERE MagId=:magId) and Aktywny = 1";
        ArrayList args = SqlDbQueries.newParamList();
        args.add(SqlDbQueries.paramInt("magId", magId));
        FieldAccessor result = SqlDbQueries.readStructOrNull(connection, query, args, SqlDbQueries.newCalcFilter("KontrId", idFactory), needClose);
        if (result == null) {
            throw new SqlParseException("Brak sklepu powiązanego z magazynem o Id = " + magId + ".");
        }
        return idFactory.getIntValue(result.getValue("KontrId"));

    }

}
