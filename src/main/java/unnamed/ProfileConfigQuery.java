/*
 * Reads the ProfilKonfig rows for one profile and parameter group through a positional-parameter
 * query and maps each row with ProfileConfigRowMapper. The caller owns the returned view and must
 * close it, and closeConnection is handed on to DbFactory.readIterator.
 */
package unnamed;

import java.util.ArrayList;

public class ProfileConfigQuery {
    /**
     * Opens a query over the configuration entries of the given profile and parameter group.
     */
	public static RefreshableView queryProfileConfig(DbConnection connection, int profileId, String parameterGroup, boolean closeConnection) throws SqlParseException, DataException  {
        String sql = "select ProfilId, ParNazwa, Kolejny, Wartosc, Zmiana, Utworzony from ProfilKonfig where profilId = ? and ParGrupa = ?";

        ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, profileId));
        params.add(DbFactory.createParam(2, parameterGroup));
        return DbFactory.readIterator(connection, sql, params, new ProfileConfigRowMapper(), closeConnection);
    }

}
