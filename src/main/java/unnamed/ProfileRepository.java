/*
 * Reads and writes profile records and their per-profile configuration. loadProfiles builds one of
 * three SELECTs over Profil and hands the rows to a mapper that runs a nested ProfilKonfig query
 * per profile, so each result row carries its settings as a nested table. saveProfile updates or
 * inserts a Profil row, replaces all its ProfilKonfig rows with the entries of its AUTHORITIES
 * table, and returns the profile id. The private helpers are called with closeConnection false, so
 * they share the caller's connection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Loads and saves profiles and their configuration.
 */
public class ProfileRepository {

    /**
     * Uses the named parameters :type and :name; Aktywny is always set to 1 and both timestamps
     * come from the database's getdate().
     */
    private static String insertProfileSql() {
        return "INSERT INTO Profil (Typ, Nazwa, Aktywny, Zmiana, Utworzony) " +
               "VALUES (:type, :name, 1, getdate(), getdate())";
    }

    /**
     * Positional parameters in the order ProfilId, ParGrupa, ParNazwa, Kolejny, Wartosc, matching
     * the createParam indexes 1 to 5 in insertProfileConfig.
     */
    private static String insertProfileConfigSql() {
        return "INSERT INTO ProfilKonfig(ProfilId, ParGrupa, ParNazwa, Kolejny, Wartosc, Zmiana, Utworzony) " +
               "VALUES(?, ?, ?, ?, ?, getDate(), getDate())";
    }

    private static String deleteProfileConfigSql(){
        return "DELETE FROM ProfilKonfig WHERE ProfilId = ?";
    }

    private static String updateProfileSql() {
        return "UPDATE Profil SET Nazwa = :name, Typ = :type, Zmiana = getDate() WHERE ProfilId = :profilId";
    }

    private static String insertProfileKasaSql(){
        return "insert into ProfilKasa (ProfilId, KasaId) values (:profilId, :kasaId)";
    }
    /**
     * Load all profile and configContains that had given position assigned.
     *
     * @param connection connection SQL
     *
     * @param configMode execution mode
     * @param posIds object positions.
     * @param profileConfig Name of profile configuration group to load.
     * @return ready query instance. The client is responsible for closing this
     *         query.
     * @throws SqlParseException On any error caused by invalid SQL statements.
     */

    public static RefreshableView loadProfiles(
        DbConnection connection, boolean configMode,
        int[] posIds, String profileConfig, boolean closeConnection) throws SqlParseException, DataException{

        String sql = null;

        ArrayList paramsList = DbFactory.newParamList();
        if (configMode){
            // mode selected type of profile
            if (profileConfig.equalsIgnoreCase("authorities_mPos")){
                String queryPos = "SELECT ProfilId FROM Profil WHERE typ = :dTyp";
                List<Integer>  operatorsMPOS = new ArrayList<Integer>();
                // Each profile type is queried on its own and only one struct is read per type, so
                // at most one ProfilId per type is collected; a type with no profile adds nothing.
                Integer[] typesOperatorsMPOS = {0, 1, 2, 3};
                for ( Integer typ : Arrays.asList(typesOperatorsMPOS) ){
                    ArrayList lParamsVal = new ArrayList();
                    lParamsVal.add( SqlDbQueries.paramInteger("dTyp", typ ) ) ;
                    FieldAccessor readStructOrNull = SqlDbQueries.readStructOrNull(connection,queryPos, lParamsVal, null, false);
                    if (readStructOrNull != null){
                        try {
                            operatorsMPOS.add( DataUtils.toInt( readStructOrNull.getObject("ProfilId") ) );
                        } catch (DataException e) {
                            throw new SqlParseException("Błąd przy odczycie profili operatorów. ", e);
                        }
                    }
                }
                // Joins the collected ids with commas; for example, ids 5 and 9 give "5,9".
                String sTypeOperator = new String("");
                for( Iterator<Integer> iterator = operatorsMPOS.iterator(); iterator.hasNext();){
                    sTypeOperator += iterator.next();
                    if ( iterator.hasNext() ) {
                        sTypeOperator += ",";
                    }
                }
                // With no ids found the list becomes "0", so the IN clause is never empty.
                if ( sTypeOperator.length() == 0 ){
                    sTypeOperator = "0";
                }
                sql = "select p.ProfilId, p.Typ, p.Nazwa, p.Aktywny, p.Zmiana, p.Utworzony from Profil p "
                        + " WHERE p.ProfilId in (" + sTypeOperator + ")";

            } else {
                // when selected specified profile when configuration
                sql = "select p.ProfilId, p.Typ, p.Nazwa, p.Aktywny, p.Zmiana, p.Utworzony from Profil p " +
                        " right join ProfilKasa pk on pk.ProfilId = p.ProfilId " +
                        " WHERE pk.KasaId = ?";
                // This branch uses only the first element of posIds, so posIds needs at least one
                // element or this line throws ArrayIndexOutOfBoundsException.
                paramsList.add(DbFactory.createParam(1, posIds[0]));
            }
        } else {
            // if only to view profile
            sql = "select p.ProfilId, pk.KasaId, p.Typ, p.Nazwa, p.Aktywny, p.Zmiana, p.Utworzony from Profil p " +
                  "left join ProfilKasa pk on pk.ProfilId = p.ProfilId " +
                  "WHERE KasaId IN (" ;
            // Writes the position ids into the IN list, separated by commas; for {3, 7} the clause
            // reads KasaId IN (3, 7). This query also selects pk.KasaId, which
            // ProfileAuthorityRowMapper copies.
            for (int i=0; i<posIds.length; i++){
                sql += posIds[i];
                if (i < posIds.length - 1){
                    sql += ", ";
                }
            }
            sql += ")" ;
        }

        // Config mode uses ProfileKonfigRowMapper with profileConfig as the nested group. View
        // mode uses ProfileAuthorityRowMapper, which always loads the authorities group. The
        // caller closes the returned view.
        return DbFactory.readIterator(
            connection,
            sql, paramsList,
            configMode ? new ProfileKonfigRowMapper(connection, profileConfig ) : new ProfileAuthorityRowMapper(connection),
            closeConnection);
    }

    /**
     * Reports whether a SELECT on the table parses and opens. A SqlParseException from
     * readIterator yields false; otherwise the result is true, and any opened query is closed
     * before returning. tableName goes into the SQL text as given.
     */
    public static boolean tableExists(
        DbConnection connection, String tableName, boolean closeConnection) {

        String sql = "select 1 from " + tableName;
        RefreshableView query = null;
        try {
            query = DbFactory.readIterator(connection, sql, DbFactory
                .newParamList(), (RowTransformer) null, closeConnection);
        } catch (SqlParseException e) {
            return false;
        } finally {
            if (query != null){
                query.close();
            }
        }

        return true;
    }

    /**
     * Save new or update existing profile data.
     *
     * @param connection
     *          Any valid database connection.
     *
     * @param profile
     *          Profile data as structure returned from SQL query to view all
     *          profiles.
     *
     * @param IDs
     *          Factory of profile identifiers.
     *
     * @param closeConnection
     *          When flag is <b>true</b> this method closes <b>connection</b>
     *          before it exits.
     *
     * @return New value of profileId if this is new profile or same value that
     *         was returned from the <b>profile</b>.
     *
     * @throws SqlParseException
     *           On any error caused by invalid SQL statements.
     */
    public static Value2 saveProfile(
        DbConnection connection,
        FieldAccessor profile,
        UdrIdFactory IDs, boolean closeConnection) throws SqlParseException, DataException{
        try{
            // -1 marks no usable id. If a branch leaves pid at -1 or lower, the config rewrite is
            // skipped and null is returned.
            int pid = -1;
            // Which branch runs, update or insert, depends on the hasField result for "ProfileId".
            if (profile.hasField("ProfileId")){
                // In the update branch the id comes from the identifier in the struct, and only
                // Name and Type are written.
                pid = IDs.getIntValue(profile.getValue("ProfileId"));
                ArrayList params = new ArrayList();
                params.add(SqlDbQueries.paramInt("ProfilId", pid));
                params.add( SqlDbQueries.paramInteger("type", profile.getInteger("Type") ));
                params.add( SqlDbQueries.paramString ("name", profile.getString("Name") ));
                SqlDbQueries.executeWrite(connection, updateProfileSql(), params, "", false);
            } else {
                ArrayList params = new ArrayList();
                params.add(SqlDbQueries.paramInteger("type", profile.getInteger("Type") ));
                params.add(SqlDbQueries.paramString ("name", profile.getString("Name") ));
                // In the insert branch the value executeWrite returns is taken as the new
                // ProfilId. The profile is then linked in ProfilKasa to the struct's PosId, which
                // must be present and non-null here.
                pid = SqlDbQueries.executeWrite(connection, insertProfileSql(), params, connection.getDatabaseName(), false);
                linkProfileToKasa(connection, pid, profile.getInteger("PosId").intValue(), false);
            }
            if (pid > -1){
                // Existing configuration rows are removed first, so the AUTHORITIES table replaces
                // them wholesale; if that field is absent, the profile is left with no
                // ProfilKonfig rows.
                deleteProfileConfig(connection, pid, false);
                // save linked authorities
                if (profile.hasField("AUTHORITIES")){
                    ValueList3 authorities = profile.getTable("AUTHORITIES");
                    for (int i = 0; i < authorities.size(); ++i) {
                        FieldAccessor parameter = (FieldAccessor)authorities.getItem(i);
                          // Type becomes the stored value and Name the parameter name, mirroring
                          // ProfileConfigRowMapper, which reads Wartosc back as Type and ParNazwa
                          // as Name.
                          String type  = parameter.getString("Type");
                          String value = parameter.getString("Name");
                        insertProfileConfig(connection, pid, "authorities", value, type);
                    }
                }
                return IDs.intId(pid);
            }
            return null;
        }
        finally{
            if (closeConnection){
                connection.close();
            }
        }
    }

    private static void insertProfileConfig(DbConnection connection, int pid, String paramGroup, String paramName, String paramValue) throws SqlParseException, DataException{
        // Kolejny for each stored part, starting at 0. A 600-character value is written as three
        // rows: characters 0-254 with Kolejny 0, 255-509 with 1, and the last 90 with 2. An empty
        // value writes no row.
        int configNo = 0;
        // long values are stored in consecutive 255-character parts
        while (paramValue.length() > 0) {
            int MAX_EXEC_COLUMN_LENGTH = 255;
            String val = "";
            if (paramValue.length()> MAX_EXEC_COLUMN_LENGTH ){
                val =  paramValue.substring(0, MAX_EXEC_COLUMN_LENGTH);
                paramValue = paramValue.substring(MAX_EXEC_COLUMN_LENGTH);
            }else{
                val =  paramValue.substring(0);
                paramValue = "";
            }

            ArrayList params = new ArrayList();
            params.add(DbFactory.createParam( 1, pid));
            // The group name is stored lower-cased, so saving under "authorities" matches the
            // lower-case group queried when loading.
            params.add(DbFactory.createParam( 2, paramGroup.toLowerCase()));
            params.add(DbFactory.createParam( 3, paramName));
            params.add(DbFactory.createParam( 4, configNo));
            params.add(DbFactory.createParam( 5, val));
            DbFactory.write(connection, insertProfileConfigSql(), params, "", false);
            // this flag's value is applied to every profile
            if (paramName.equalsIgnoreCase("HideButtonsWithUnavailableAction")){
                // Sets Wartosc on every ProfilKonfig row with this ParNazwa, across all profiles.
                // For a multi-part value it runs once per part, so the last part wins.
                String updatepar = "Update ProfilKonfig set Wartosc = :paramValue where ParNazwa = :paramName";
                ArrayList params2 = new ArrayList();
                params2.add( SqlDbQueries.paramString ("paramValue", val ));
                params2.add( SqlDbQueries.paramString ("paramName", paramName ));
                SqlDbQueries.executeWrite(connection, updatepar, params2, "", false);
            }

            ++configNo;
        }
    }

    /**
     * Removes every configuration row of the profile in all groups, not only authorities.
     */
    private static void deleteProfileConfig(DbConnection connection, int pid, boolean closeConnection) throws SqlParseException, DataException{
        ArrayList params = new ArrayList();
        params.add(DbFactory.createParam( 1, pid));
        DbFactory.write(connection, deleteProfileConfigSql(), params, "", closeConnection);
    }

    private static void linkProfileToKasa(DbConnection connection, int pid, int kasaId, boolean closeConnection) throws SqlParseException{
        ArrayList params = new ArrayList();
        params.add(SqlDbQueries.paramInt("profilId", pid));
        params.add(SqlDbQueries.paramInt("kasaId", kasaId));
        SqlDbQueries.executeWrite(connection, insertProfileKasaSql(), params, "", closeConnection);
    }
}
