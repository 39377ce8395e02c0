/*
 * Reads the SklepFlagi row for one TowId and SklepId together with prices from Towar, reshaped by
 * TowarPriceMapper. The result is null when nothing matches.
 */
package unnamed;

import java.util.ArrayList;

public class SklepFlagQueries {
    public static FieldAccessor findSklepFlags(int towId, int sklepId, DbConnection connection, boolean needClose)
            throws SqlParseException {
        // Filtering on SklepFlagi columns in WHERE drops Towar rows that have no SklepFlagi match,
        // so the LEFT JOIN behaves like an inner join.
        String sql = "SELECT SklepFlagi.*,Towar.Towid,Towar.cenaDet,towar.CenaHurt,Towar.CenaNoc, Towar.CenaDod, Towar.CenaOtwarta,Towar.TypTowaru,Towar.Cenaew FROM Towar LEFT JOIN SklepFlagi on (SklepFlagi.TowId = Towar.TowId) WHERE SklepFlagi.TowId = :TowId  AND SklepFlagi.SklepId=:SklepId ";
        ArrayList args = SqlDbQueries.newParamList();
        args.add(SqlDbQueries.paramInt("TowId", towId));
        args.add(SqlDbQueries.paramInt("SklepId", sklepId));
        return SqlDbQueries.readStructOrNull(connection, sql, args, new TowarPriceMapper(), needClose);
    }
}
