/*
 * Maps rows of the Konfig table, identified by the ParGrupa and ParNazwa pair and carrying a
 * ParWartosc text value, onto Config objects, and offers static queries over that table. An
 * instance keeps the three columns in the inherited params map: fill loads them from a row or from
 * a new FieldStruct, and save writes them back as an insert or an update. Values too long for one
 * row are split over rows named <nazwa>_<idx>; saveStringParam writes them, and loadStringParam
 * and loadBinaryParam join them back. Every call nested inside this class passes closeCon as
 * false, so only the outermost call can close a shared connection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * Holds one Konfig row as three String fields in the inherited params map. The static helpers
 * below create instances for single rows, either found in the database or newly built before a
 * save.
 */
public class Config extends ParamBase implements Cloneable {
    /**
     * Passed to both SQL builders in save. It lists the two columns that find, getStoredValue and
     * the existence check in save also match on, so together they identify a row; ParWartosc is
     * deliberately not in it.
     */
    private static String[] columnNames = {"ParGrupa", "ParNazwa"};
    /**
     * Only some queries read this field, while others spell out Konfig in the SQL text, so
     * renaming the table means changing both the field and those literal strings.
     */
    private static String tableName = "Konfig";

    /**
     * Starts from a newly created FieldStruct rather than a database row. getOrCreate returns such
     * an object when no row matches, and saveStringParam builds one per chunk and sets all three
     * fields before saving it.
     */
    public Config() {
        this.fill(new FieldStruct());
    }

    /**
     * Wraps a row returned by find or by the cursor in loadGroupLists; fill copies the three
     * columns out of it into params.
     */
    public Config(FieldAccessor row) {
        this.fill(row);
    }

    /**
     * Converts the held fields back into a FieldAccessor through the inherited toRecord, passing
     * false.
     */
    public FieldAccessor getRecord() throws DataException {
        return super.toRecord(false);
    }

    /**
     * ParGrupa and ParNazwa together identify the row. Changing either on a loaded object makes
     * the next save look up, and then update or insert, the row with the new pair instead of the
     * old one.
     */
    public void setGroup(String value) {
        setString("ParGrupa", value);
    }

    public String getGroup() {
        return getString("ParGrupa");
    }

    public void setName(String value) {
        setString("ParNazwa", value);
    }

    public String getName() {
        return getString("ParNazwa");
    }

    public void setValue(String value) {
        setString("ParWartosc", value);
    }

    /**
     * Returns the raw ParWartosc text with no conversion. loadServerSettings, getModuleCount and
     * isOnlineSuspended each parse or length-test it themselves, so a new numeric or date setting
     * needs its own parsing at the call site.
     */
    public String getValue() throws DataException {
        return getString("ParWartosc");
    }

    /**
     * Replaces params with a new map before defining the fields, so no value from an earlier fill
     * survives. markAllSaved runs only after all three fields exist, which is why it must stay the
     * last step.
     */
    private void fill(FieldAccessor row) {
        this.params = new HashMap<String, Object>();
        defineString("ParGrupa", row);
        defineString("ParNazwa", row);
        defineString("ParWartosc", row);
        markAllSaved();
    }

    /**
     * Deletes only rows whose ParGrupa and ParNazwa equal the arguments exactly, because both are
     * compared with = rather than LIKE. saveStringParam calls it for stale parts and passes the
     * lower-cased names taken from its map keys.
     */
    public static void deleteByGroupAndName(DbConnection con, String grupa, String nazwa, boolean closeCon) throws SqlParseException {
        String query = "delete from Konfig where ParGrupa = :dParGrupa and ParNazwa = :dParNazwa";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramString("dParGrupa", grupa));
        params.add(SqlDbQueries.paramString("dParNazwa", nazwa));
        SqlDbQueries.executeWrite(con, query, params, "", closeCon);
    }

    /**
     * nazwaLike is passed into LIKE unchanged, so the caller supplies any % and escapes a literal
     * underscore itself. For example, nazwaLike X% removes X and every other name starting with X
     * within the given group, and an unescaped _ matches any single character.
     */
    public static void deleteByGroupAndNameLike(DbConnection con, String grupa, String nazwaLike, boolean closeCon) throws SqlParseException {
        String query = "delete from Konfig where ParGrupa = :dParGrupa and ParNazwa like :dParNazwa";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramString("dParGrupa", grupa));
        params.add(SqlDbQueries.paramString("dParNazwa", nazwaLike));
        SqlDbQueries.executeWrite(con, query, params, "", closeCon);
    }

    /**
     * Compares with = unless grupa contains %, in which case it switches to LIKE. So Zak% lists
     * several groups, while a group name containing _ but no % is still compared exactly. A null
     * grupa fails at contains before any query runs. The cursor is returned open for the caller to
     * iterate and close.
     */
    public static RefreshableView findByGroup(DbConnection con, String grupa, boolean closeCon) throws SqlParseException {
        ArrayList params = SqlDbQueries.newParamList();
        // Sorting by group first keeps the rows of each group together when the LIKE form spans
        // several groups.
        String query = "select * from " + Config.tableName + " where ParGrupa = :dParGrupa order by ParGrupa, ParNazwa";
        if (grupa.contains("%")) {
            query = "select * from " + Config.tableName + " where ParGrupa like :dParGrupa order by ParGrupa, ParNazwa";
        }
        params.add(SqlDbQueries.paramString("dParGrupa", grupa));
        return SqlDbQueries.openRowIterator(con, query, params, null, closeCon);
    }

    /**
     * Rebuilds a value stored across rows named <nazwa>_<firstIdx>, <nazwa>_<firstIdx+1> and so
     * on, concatenating them in index order. It first loads every row matching the prefix into a
     * map keyed by lower-cased name, so the look-ups ignore case and the SQL row order does not
     * matter. Any failure is wrapped in SqlParseException.
     */
    public static String loadStringParam(DbConnection con, String grupa, String nazwa, int firstIdx, boolean closeCon) throws SqlParseException {
        // Stays empty when no part with index firstIdx exists, so a missing value and an empty
        // value both come back as an empty string.
        String result = "";
        HashMap<String, String> map = new HashMap<String, String>();
        ArrayList params = SqlDbQueries.newParamList();
        // The LIKE pattern catches every name made of the prefix plus an underscore, including
        // names such as <nazwa>_old that never match a numeric key. Such rows are loaded into the
        // map but never read.
        String query = "select * from Konfig where ParGrupa = :dParGrupa and ParNazwa like :dParNazwa order by ParGrupa, ParNazwa";
        params.add(SqlDbQueries.paramString("dParGrupa", grupa));
        // The underscore must be escaped in LIKE; SQL Server uses brackets for that
        if (con.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
            // For nazwa Cert the pattern becomes Cert[_]%, which matches Cert_0 and Cert_12 but
            // not CertX.
            params.add(SqlDbQueries.paramString("dParNazwa", nazwa + "[_]%"));
        } else if (con.getDatabaseType() == DatabaseType.MYSQL) {
            // Here the pattern becomes Cert\_%; in MySQL the backslash is the default escape
            // character for LIKE.
            params.add(SqlDbQueries.paramString("dParNazwa", nazwa + "\\_%"));
        } else {
            // Any other database type gets the same backslash form as MySQL.
            params.add(SqlDbQueries.paramString("dParNazwa", nazwa + "\\_%"));
        }
        // This prefix is not escaped because it is matched against map keys in Java, not by the
        // database.
        String nazwaWzor = nazwa + "_";
        try {
            // Opened with false so that the connection outlives the cursor; the finally block
            // below decides whether to close it.
            RefreshableView cursor = SqlDbQueries.openRowIterator(con, query, params, null, false);
            // All matching rows are read before assembly begins, so the parts need not arrive in
            // index order. Sorting by name would put name_10 before name_2 anyway.
            while (cursor.next()) {
                FieldAccessor row = cursor.getModel();
                String paramName = row.getString("ParNazwa");
                String paramValue = row.getString("ParWartosc");
                // Lower-casing the key lets the later look-up find a part stored as, say, CERT_0.
                // If two stored names differ only in case, the row read later overwrites the
                // earlier one.
                map.put(paramName.toLowerCase(), paramValue);
            }
            cursor.close();
            // Counting starts at the caller's firstIdx. loadServerSettings passes 0, so for it the
            // parts must begin at <nazwa>_0.
            int idx = firstIdx;
            // Joins the consecutive parts <nazwa>_<idx> until the first missing one
            while (true) {
                // Trace with firstIdx 0 and rows cert_0=ab, cert_1=cd, cert_3=ef: idx 0 and 1
                // append abcd, idx 2 is missing so the loop stops, and cert_3 is never used.
                String part = map.get(nazwaWzor.toLowerCase() + Integer.toString(idx));
                if (part == null) {
                    break;
                }
                result = result + part;
                idx++;
            }
        } catch (Throwable err) {
            // Every Throwable, unchecked ones included, is wrapped, so callers see only
            // SqlParseException, with the original error kept as its cause.
            throw new SqlParseException(err.getMessage(), err);
        } finally {
            // Runs both after a normal return and after the wrap above, so with closeCon true the
            // connection is closed on both paths.
            if (closeCon) {
                con.close();
            }
        }
        return result;
    }

    /**
     * Writes data as consecutive rows <nazwa>_<firstIdx>, <nazwa>_<firstIdx+1> and so on, each
     * holding at most 250 characters. It then deletes every row matching the same prefix that this
     * call did not write. Existing names are loaded into a map first, and each name is removed
     * from the map as its chunk is saved. Empty data writes nothing and deletes all matching rows.
     * loadStringParam reads the value back when given the same firstIdx.
     */
    public static void saveStringParam(DbConnection con, String data, String grupa, String nazwa, int firstIdx, boolean closeCon) throws SqlParseException {
        try {
            // Keys are the lower-cased existing names. After the write loop, only names that were
            // not rewritten remain, and these include matching names that are not of the
            // <nazwa>_<number> form.
            HashMap<String, String> map = new HashMap<String, String>();
            ArrayList params = SqlDbQueries.newParamList();
            String query = "select * from Konfig where ParGrupa = :dParGrupa and ParNazwa like :dParNazwa order by ParGrupa, ParNazwa";
            params.add(SqlDbQueries.paramString("dParGrupa", grupa));
            if (con.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                params.add(SqlDbQueries.paramString("dParNazwa", nazwa + "[_]%"));
            } else if (con.getDatabaseType() == DatabaseType.MYSQL) {
                params.add(SqlDbQueries.paramString("dParNazwa", nazwa + "\\_%"));
            } else {
                params.add(SqlDbQueries.paramString("dParNazwa", nazwa + "\\_%"));
            }
            RefreshableView cursor = SqlDbQueries.openRowIterator(con, query, params, null, false);
            while (cursor.next()) {
                FieldAccessor row = cursor.getModel();
                String paramName = row.getString("ParNazwa");
                String paramValue = row.getString("ParWartosc");
                map.put(paramName.toLowerCase(), paramValue);
            }
            cursor.close();
            int idx = firstIdx;
            // The value is stored in parts of at most 250 characters
            while (data.length() > 0) {
                String chunk = "";
                // Trace for a 600-character value: chunks of 250, 250 and 100 characters become
                // parts idx, idx+1 and idx+2, and the loop ends once data is empty. A value of
                // exactly 250 characters takes the else branch and yields a single part.
                if (data.length() > 250) {
                    chunk = data.substring(0, 250);
                    data = data.substring(250);
                } else {
                    chunk = data;
                    data = "";
                }
                // Each chunk gets a fresh Config, so its fields come only from the three setters
                // below and nothing is left over from an earlier chunk.
                Config obj = new Config();
                obj.setGroup(grupa);
                // Names use the decimal index, for example Cert_0 and Cert_1, which is the same
                // form the loaders look up.
                obj.setName(nazwa + "_" + Integer.toString(idx));
                idx++;
                obj.setValue(chunk);
                // With update true, save first checks for an existing row and updates it, so parts
                // that already exist are rewritten in place instead of inserted again. With
                // closeCon false, the connection stays open for the next chunk.
                obj.save(true, con, false);
                // The saved name, lower-cased the same way as the map keys, is removed from the
                // delete list, so a part rewritten now is not deleted below.
                map.remove(obj.getName().toLowerCase());
            }
            // Parts left over from a longer previous value are removed
            for (String name : map.keySet()) {
                Config.deleteByGroupAndName(con, grupa, name, false);
            }
        } catch (Throwable err) {
            // If a failure happens part way through, the chunks already written stay in place,
            // because nothing in this method undoes earlier saves; the error is wrapped like in
            // loadStringParam.
            throw new SqlParseException(err.getMessage(), err);
        } finally {
            if (closeCon) {
                con.close();
            }
        }
    }

    @SneakyThrows
    public static byte[] loadBinaryParam(DbConnection con, String grupa, String nazwa, boolean closeCon) {
        byte[] result;
        String dataBody = "";
        HashMap<String, String> map = new HashMap<String, String>();
        String nazwaWzor = nazwa + "_";
        ArrayList params = SqlDbQueries.newParamList();
        String query = "select * from Konfig where ParGrupa = :dParGrupa" + " and ParNazwa like :dParNazwa order by ParGrupa, ParNazwa";
        params.add(SqlDbQueries.paramString("dParGrupa", grupa));
        if (con.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
            params.add(SqlDbQueries.paramString("dParNazwa", nazwa + "[_]%"));
        } else if (con.getDatabaseType() == DatabaseType.MYSQL) {
            params.add(SqlDbQueries.paramString("dParNazwa", nazwa + "\\_%"));
        } else {
            params.add(SqlDbQueries.paramString("dParNazwa", nazwa + "\\_%"));
        }
        RefreshableView cursor = null;
        try {
            cursor = SqlDbQueries.openRowIterator(con, query, params, null, false);
            while (cursor.next()) {
                FieldAccessor row = cursor.getModel();
                String paramName = row.getString("ParNazwa");
                String paramValue = row.getString("ParWartosc");
                map.put(paramName.toLowerCase(), paramValue);
            }
            cursor.close();
            // The start index is fixed at 0, so a value whose first part is <nazwa>_1 reads back
            // as an empty array.
            int idx = 0;
            while (true) {
                String part = map.get(nazwaWzor.toLowerCase() + Integer.toString(idx));
                if (part == null) {
                    break;
                }
                // Parts are appended until the first missing index; any parts after a gap are
                // ignored.
                dataBody = dataBody + part;
                idx++;
            }
            // Two hex digits make one byte, so an odd length cannot be decoded; A1F, for example,
            // fails here before any parsing is done.
            if (dataBody.length() % 2 != 0) {
                throw new Exception("[Pcm72Konfig.wczytajParametrBinarny] nieprawidlowa dlugosc tekstu");
            }
            // The bytes are stored as hexadecimal text
            result = new byte[dataBody.length() / 2];
            // Trace for ff10: idx 0 parses ff to 255, which the cast turns into the byte -1, and
            // idx 1 parses 10 to 16. Integer.parseInt accepts upper- and lower-case hex digits and
            // throws NumberFormatException for other text, which the catch then wraps.
            for (idx = 0; idx < dataBody.length() / 2; idx++) {
                result[idx] = (byte) Integer.parseInt(dataBody.substring(2 * idx, 2 * idx + 2), 16);
            }
            return result;
        } catch (Throwable err) {
            throw new SqlParseException(err.getMessage(), err);
        } finally {
            if (closeCon) {
                con.close();
            }
        }
    }

    @SneakyThrows
    public static EncodedPayload loadServerSettings(DbConnection con, boolean closeCon) {
        EncodedPayload result = new EncodedPayload();
        try {
            // getOrCreate never returns null, so a missing row still reaches getValue, on a newly
            // built Config.
            result.name = Config.getOrCreate(con, "PcmReplServer", "ServerIP", false).getValue();
            // The trim means that a value made only of spaces also counts as blank and leads to
            // the null result.
            if (result.name.trim().length() == 0) {
                return null;
            }
            // Integer.parseInt throws for empty or non-numeric text, which ends up in the catch.
            // So once the address is set, both numeric rows must hold valid integers.
            result.version = Integer.parseInt(Config.getOrCreate(con, "PcmReplServer", "ServerPortNumber", false).getValue());
            result.flags = Integer.parseInt(Config.getOrCreate(con, "PcmReplServer", "ServerTimeout", false).getValue());
            // Both values are read from chunked rows starting at index 0 and decrypted with the
            // same name constant from StoreChainServerCommands.
            result.tag = Crypto.decryptText(Config.loadStringParam(con, "PcmReplServer", "ClientCertPass", 0, false), StoreChainServerCommands.certificatesName);
            result.source = Crypto.decryptText(Config.loadStringParam(con, "PcmReplServer", "TrustedRepoPass", 0, false), StoreChainServerCommands.certificatesName);
            // loadBinaryParam wraps its own failures in SqlParseException, and the catch below
            // wraps them once more.
            result.body = Config.loadBinaryParam(con, "PcmReplServer", "ClientCert", false);
            result.signature = Config.loadBinaryParam(con, "PcmReplServer", "TrustedRepo", false);
            return result;
        } catch (Throwable err) {
            // Whatever was thrown, the outer type becomes a plain Exception, and the original is
            // kept as its cause.
            throw new Exception(err.getMessage(), err);
        } finally {
            if ((closeCon) && (con != null)) {
                con.close();
            }
        }
    }

    /**
     * Searches only the ProfilePrtMag group, whatever prefix is given. nazwaLike gets a trailing
     * %, and any _ it contains remains a LIKE wildcard, so the prefix A00_ also matches names
     * starting with A00 followed by any character.
     */
    public static RefreshableView findByNamePrefix(DbConnection con, String nazwaLike, boolean closeCon) throws SqlParseException {
        ArrayList params = SqlDbQueries.newParamList();
        String query = "select * from " + Config.tableName + " where ParGrupa = :dParGrupa and parNazwa like :dParNazwa order by ParGrupa, ParNazwa";
        params.add(SqlDbQueries.paramString("dParGrupa", "ProfilePrtMag"));
        params.add(SqlDbQueries.paramString("dParNazwa", nazwaLike + "%"));
        return SqlDbQueries.openRowIterator(con, query, params, null, closeCon);
    }

    /**
     * Builds one BatchSettings per profile prefix A00_, A01_ and so on: the rows for each prefix
     * are collected as Config objects and handed to readFields. The scan stops at the first prefix
     * with no rows, so a gap at A03_ hides A04_ and everything after it. The catch closes a cursor
     * that is still open after a failed iteration, then rewraps the error.
     */
    @SneakyThrows
    public static ArrayList loadGroupLists(DbConnection con, boolean closeCon) {
        ArrayList result = new ArrayList();
        RefreshableView cursor = null;
        try {
            // Profiles are stored under the prefixes A00_ .. A99_ and end at the first empty one
            int idx = 0;
            while (idx < 100) {
                // %02d pads to two digits, so 0 becomes A00_ and 7 becomes A07_. The loop bound of
                // 100 ends the scan at A99_.
                cursor = Config.findByNamePrefix(con, String.format("A%02d_", idx), false);
                ArrayList data = new ArrayList();
                while (cursor.next()) {
                    FieldAccessor row = cursor.getModel();
                    // Each row becomes a Config through the row constructor, which is the form
                    // readFields receives.
                    data.add(new Config(row));
                }
                cursor.close();
                // The field is cleared after close so that the catch block does not close the
                // same cursor a second time.
                cursor = null;
                if (data.size() == 0) {
                    break;
                }
                // Each prefix's rows are passed as one list, in the name order that the query
                // sorts by.
                BatchSettings obj = new BatchSettings();
                obj.readFields(data);
                result.add(obj);
                idx++;
            }
            // When even A00_ has no rows, the caller still gets a list with one default
            // BatchSettings, so the result is never empty.
            if (result.size() == 0) {
                result.add(new BatchSettings());
            }
            return result;
        } catch (Throwable err) {
            if (cursor != null) {
                cursor.close();
            }
            // Like the other wrappers, this rethrows a plain Exception with the original as cause,
            // after the cursor has been closed.
            throw new Exception(err.getMessage(), err);
        } finally {
            if (closeCon) {
                con.close();
            }
        }
    }

    /**
     * Lists the rows for a fixed set of names in the Zakupy, Sprzedaz, Inne and Firma groups with
     * one SELECT. The names are written into IN lists as string literals, so params stays empty.
     * Each OR branch pairs one group with its own names, so a name matches only within its group.
     * closeCon is handed to openRowIterator together with the returned cursor.
     */
    public static RefreshableView findDisplayedParams(DbConnection con, boolean closeCon) throws SqlParseException {
        ArrayList params = SqlDbQueries.newParamList();
        // The last literal in each IN list has no trailing comma because commas are needed only
        // between entries; a new name must be added with a comma on the entry before it.
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("(");
        whereClause.append("'ZakupyVatDetalicznyOdBrutto',");
        whereClause.append("'ZakupyVatDetalicznyOdWartosci',");
        whereClause.append("'ZakupyAktualizacjaCenSprzedazy',");
        whereClause.append("'ZakupyAktualizacjaCenZakupu',");
        whereClause.append("'ZakupyKwotyBrutto',");
        whereClause.append("'CenaDetNaZwIRozbZDostawy',");
        whereClause.append("'CenaDetNaZwIRozbZDostawy',");
        whereClause.append("'KorDostAnalizaJuzWpisanych',");
        whereClause.append("'DostawyWDrodze',");
        whereClause.append("'ZakupyEdycjaIloscWZgrzewceNaPozycji'");
        whereClause.append(")");
        StringBuilder sprzedazClause = new StringBuilder();
        sprzedazClause.append("(");
        sprzedazClause.append("'SprzedazPodatekOdBrutto'");
        sprzedazClause.append(")");
        StringBuilder inneClause = new StringBuilder();
        inneClause.append("(");
        inneClause.append("'WyszukiwaniePoNrPartiiDrukFisk',");
        inneClause.append("'WyszukiwaniePoNrPartiiPozostDokRozch'");
        inneClause.append(")");
        StringBuilder firmaClause = new StringBuilder();
        firmaClause.append("(");
        firmaClause.append("'CentralaDlaMinimarketa'");
        firmaClause.append(")");
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT * FROM ");
        sqlBuilder.append(Config.tableName);
        // Trace of the parentheses: the branch opens with (ParGrupa, the builder supplies the IN
        // list's own brackets, and the appended ) closes the branch, giving (ParGrupa = 'Zakupy'
        // AND parNazwa IN(...)).
        sqlBuilder.append(" WHERE (ParGrupa = 'Zakupy' AND parNazwa IN");
        sqlBuilder.append(whereClause.toString() + ") ");
        sqlBuilder.append(" OR (ParGrupa = 'Sprzedaz' AND parNazwa IN");
        sqlBuilder.append(sprzedazClause.toString() + ") ");
        sqlBuilder.append(" OR (ParGrupa = 'Inne' AND parNazwa IN");
        sqlBuilder.append(inneClause.toString() + ")");
        sqlBuilder.append(" OR (ParGrupa = 'Firma' AND parNazwa IN");
        sqlBuilder.append(firmaClause.toString() + ")");
        sqlBuilder.append(" ORDER BY ParGrupa, ParNazwa");
        return SqlDbQueries.openRowIterator(con, sqlBuilder.toString(), params, null, closeCon);
    }

    /**
     * Never returns null: when no row matches, the result is a new, unsaved Config whose group and
     * name are not set from the arguments. A caller that wants to save it must call setGroup and
     * setName first. closeCon is passed on to find.
     */
    public static Config getOrCreate(DbConnection con, String grupa, String nazwa, boolean closeCon) throws SqlParseException {
        Config obj = Config.find(con, grupa, nazwa, closeCon);
        if (obj == null) {
            obj = new Config();
        }
        return obj;
    }

    /**
     * Matches both key columns with =, and returns null when readStructOrNull finds no row.
     */
    public static Config find(DbConnection con, String grupa, String nazwa, boolean closeCon) throws SqlParseException {
        Config obj = null;
        ArrayList params = SqlDbQueries.newParamList();
        String query = "select * from " + Config.tableName + " where ParGrupa = :dParGrupa and ParNazwa = :dParNazwa";
        params.add(SqlDbQueries.paramString("dParGrupa", grupa));
        params.add(SqlDbQueries.paramString("dParNazwa", nazwa));
        // closeCon goes to readStructOrNull, which runs the only query in this method.
        FieldAccessor row = SqlDbQueries.readStructOrNull(con, query, params, null, closeCon);
        if (row != null) {
            obj = new Config(row);
        }
        return obj;
    }

    /**
     * Performs the same look-up as find but returns only ParWartosc, and returns an empty string
     * instead of null when the row is missing. Callers therefore cannot tell a missing row from an
     * empty value.
     */
    private static String getStoredValue(DbConnection con, String grupa, String nazwa) throws SqlParseException, DataException {
        ArrayList params = SqlDbQueries.newParamList();
        String query = "select * from " + Config.tableName + " where ParGrupa = :dParGrupa and ParNazwa = :dParNazwa";
        params.add(SqlDbQueries.paramString("dParGrupa", grupa));
        params.add(SqlDbQueries.paramString("dParNazwa", nazwa));
        // Always false: isDemoActive runs two look-ups on the same connection, so this look-up
        // must never close it.
        FieldAccessor row = SqlDbQueries.readStructOrNull(con, query, params, null, false);
        if (row != null) {
            return row.getString("ParWartosc");
        }
        return "";
    }

    /**
     * Returns true while the database's current time is earlier than the date stored in
     * ZmianyKonfiguracji/WstrzymajOnlineDo plus ten months. An empty stored value gives false. Any
     * failure is rewrapped with a tag in its message.
     */
    @SneakyThrows
    public static boolean isOnlineSuspended(DbConnection con, boolean closeCon) {
        boolean result = false;
        try {
            // Passed false so that the time query below can still use the connection.
            Config cfgParam = Config.getOrCreate(con, "ZmianyKonfiguracji", "WstrzymajOnlineDo", false);
            if (cfgParam.getValue().length() > 0) {
                FieldAccessor row = SqlDbQueries.readStructOrNull(con, "select getdate() as czas", SqlDbQueries.newParamList(), null, false);
                // The current time comes from the database server via getdate(), not from
                // DateFactory.now. updateChangeStamp, by contrast, uses DateFactory.now.
                CalendarDate currentDate = DateFactory.fromDate(row.getDate("czas"));
                String dateStr = cfgParam.getValue();
                // Shorter values are padded to the 17 characters of yyyyMMddHHmmssSSS. An
                // 8-character yyyyMMdd value, for example, gets nine characters added so that the
                // full pattern can parse it.
                if (dateStr.length() < 17) {
                    dateStr = StringUtils.pad(dateStr, 17, 17, '0');
                }
                CalendarDate storedDate = DateFactory.parse("yyyyMMddHHmmssSSS", dateStr);
                // The stored moment plus ten months marks the end of the suspension. A negative
                // compareDates result means the current time is still earlier, so the result
                // becomes true.
                CalendarDate allowedDate = storedDate.plusMonths(10);
                if (currentDate.compareDates(allowedDate) < 0) {
                    result = true;
                }
            }
            return result;
        } catch (Throwable err) {
            throw new Exception("[Pcm72Konfig.czyOnlineTymczasowoWstrzymany] " + err.getMessage(), err);
        } finally {
            if (closeCon) {
                con.close();
            }
        }
    }

    /**
     * Writes the current local time as an ISO string into ZmianyKonfiguracji/Parametry with a
     * plain UPDATE, so when that row does not exist no row is created.
     */
    @SneakyThrows
    public static void updateChangeStamp(DbConnection con, boolean closeCon) {
        try {
            String query = "update Konfig set ParWartosc = :dParWartosc where ParGrupa = :dParGrupa and ParNazwa = :dParNazwa";
            ArrayList params = SqlDbQueries.newParamList();
            // The stamp uses DateFactory.now, the application's clock, not the database time that
            // isOnlineSuspended reads.
            params.add(SqlDbQueries.paramString("dParWartosc", DateFactory.now().toIsoString()));
            params.add(SqlDbQueries.paramString("dParGrupa", "ZmianyKonfiguracji"));
            params.add(SqlDbQueries.paramString("dParNazwa", "Parametry"));
            SqlDbQueries.executeWrite(con, query, params, "", false);
        } catch (Throwable err) {
            throw new Exception("[Pcm72Konfig.aktualizujZmianyKonfiguracji] " + err.getMessage(), err);
        } finally {
            if (closeCon) {
                con.close();
            }
        }
    }

    /**
     * With update true, save checks whether a row with the same ParGrupa and ParNazwa exists and
     * then runs an UPDATE or an INSERT. With update false it always runs an INSERT without
     * checking. When closeCon is true, the connection is closed in finally, even if the write
     * fails.
     */
    public void save(boolean update, DbConnection con, boolean closeCon) throws SqlParseException, DataException {
        try {
            if (update) {
                // listFields(true) supplies the parameters both for the existence check and for
                // the UPDATE, while each INSERT builds its own list with listFields(false).
                ArrayList params = this.listFields(true);
                String query = "select ParNazwa from " + Config.tableName + " where ParGrupa = :dParGrupa and ParNazwa = :dParNazwa";
                // Only ParNazwa is selected because only the existence of the row matters here.
                FieldAccessor row = SqlDbQueries.readStructOrNull(con, query, params, null, false);
                boolean hasRecord = false;
                if (row != null) {
                    hasRecord = true;
                }
                if (hasRecord) {
                    String sql = buildUpdateSql(true, Config.tableName, Config.columnNames, new String[0]);
                    SqlDbQueries.executeWrite(con, sql, params, "", false);
                } else {
                    String sql = buildInsertSql(Config.tableName, new String[0], Config.columnNames);
                    SqlDbQueries.executeWrite(con, sql, this.listFields(false), "", false);
                }
            } else {
                String sql = buildInsertSql(Config.tableName, new String[0], Config.columnNames);
                SqlDbQueries.executeWrite(con, sql, this.listFields(false), "", false);
            }
            // Skipped whenever a write throws, because the exception leaves the try block before
            // reaching this line.
            resetAll();
        } finally {
            if (closeCon) {
                con.close();
            }
        }
    }

    /**
     * Returns a new Config whose params receive this object's values through copyInto. It does not
     * call super.clone, so no CloneNotSupportedException can arise.
     */
    @Override
    public Object clone() {
        Config result = new Config();
        super.copyInto(result.params);
        return result;
    }

    @SneakyThrows
    public static String getParamValue(DbConnection con, ConfigParameter option) {
        switch (option) {
            // The cases from here down to pcmparKontrolaPoprawnosciNIP read the Wykazy group.
            case pcmparCenySprzedazyBrutto:
                return Config.getStoredValue(con, "Wykazy", "CenySprzedazyBrutto");
            case pcmparRachunekMarzy:
                return Config.getStoredValue(con, "Wykazy", "RachunekMarzy");
            case pcmparRachunekRabatuHurtowego:
                return Config.getStoredValue(con, "Wykazy", "RachunekRabatuHurtowego");
            case pcmparRachunekNarzutuNocnego:
                return Config.getStoredValue(con, "Wykazy", "RachunekNarzutuNocnego");
            case pcmparDomyslnieCenaOtwarta:
                return Config.getStoredValue(con, "Wykazy", "DomyslnieCenaOtwarta");
            case pcmparMinKodKreskowy:
                return Config.getStoredValue(con, "Wykazy", "MinKodKreskowy");
            case pcmparMaxKodKreskowy:
                return Config.getStoredValue(con, "Wykazy", "MaxKodKreskowy");
            case pcmparLiteryWKodzieKreskowym:
                return Config.getStoredValue(con, "Wykazy", "LiteryWKodzieKreskowym");
            case pcmparKodyZaczynajaceSieOdZera:
                return Config.getStoredValue(con, "Wykazy", "KodyZaczynajaceSieOdZera");
            case pcmparJakTworzycKodWlasny:
                return Config.getStoredValue(con, "Wykazy", "JakTworzycKodWlasny");
            case pcmparWykorzystanieZwolnionychKodow:
                return Config.getStoredValue(con, "Wykazy", "WykorzystanieZwolnionychKodow");
            case pcmparPrefixKoduWlasnego:
                return Config.getStoredValue(con, "Wykazy", "PrefixKoduWlasnego");
            case pcmparPierwszyKodWlasny:
                return Config.getStoredValue(con, "Wykazy", "PierwszyKodWlasny");
            case pcmparSprawdzacSumeKoduEAN:
                return Config.getStoredValue(con, "Wykazy", "SprawdzacSumeKoduEAN");
            case pcmparSprawdzacSumeKoduUPCA:
                return Config.getStoredValue(con, "Wykazy", "SprawdzacSumeKoduUPCA");
            case pcmparAutomatyczneWazone:
                return Config.getStoredValue(con, "Wykazy", "AutomatyczneWazone");
            case pcmparTworzycWlasneWazone:
                return Config.getStoredValue(con, "Wykazy", "TworzycWlasneWazone");
            case pcmparKodyWazoneBezPrefiksu:
                return Config.getStoredValue(con, "Wykazy", "KodyWazoneBezPrefiksu");
            case pcmparKodyKrotkieDoWazonych:
                return Config.getStoredValue(con, "Wykazy", "KodyKrotkieDoWazonych");
            case pcmparMinKodKrotkiDoWazonego:
                return Config.getStoredValue(con, "Wykazy", "MinKodKrotkiDoWazonego");
            case pcmparMaxKodKrotkiDoWazonego:
                return Config.getStoredValue(con, "Wykazy", "MaxKodKrotkiDoWazonego");
            case pcmparWymuszanieCenyZak:
                return Config.getStoredValue(con, "Wykazy", "WymuszanieCenyZak");
            case pcmparWymuszanieMarzy:
                return Config.getStoredValue(con, "Wykazy", "WymuszanieMarzy");
            case pcmparZamrozonaPrzecenaZKarty:
                return Config.getStoredValue(con, "Wykazy", "ZamrozonaPrzecenaZKarty");
            case pcmparPrzecenyZHarmZmianCen:
                return Config.getStoredValue(con, "Wykazy", "PrzecenyZHarmZmianCen");
            case pcmparDomyslnaStawka:
                return Config.getStoredValue(con, "Wykazy", "DomyslnaStawka");
            case pcmparDomyslnyMagazyn:
                return Config.getStoredValue(con, "Wykazy", "DomyslnyMagazyn");
            case pcmparDomyslnyAsortyment:
                return Config.getStoredValue(con, "Wykazy", "DomyslnyAsortyment");
            case pcmparDomyslnaJM:
                return Config.getStoredValue(con, "Wykazy", "DomyslnaJM");
            case pcmparJMWazone:
                return Config.getStoredValue(con, "Wykazy", "JMWazone");
            case pcmparBlokadaSkrotu:
                return Config.getStoredValue(con, "Wykazy", "BlokadaSkrotu");
            case pcmparBlokadaStawki:
                return Config.getStoredValue(con, "Wykazy", "BlokadaStawki");
            case pcmparAutomatycznePLU:
                return Config.getStoredValue(con, "Wykazy", "AutomatycznePLU");
            case pcmparOffsetPLU:
                return Config.getStoredValue(con, "Wykazy", "OffsetPLU");
            case pcmparWysylacKodyZgrzewek:
                return Config.getStoredValue(con, "Wykazy", "WysylacKodyZgrzewek");
            case pcmparWysylacInneKodyDod:
                return Config.getStoredValue(con, "Wykazy", "WysylacInneKodyDod");
            case pcmparDniHistoriiDostaw:
                return Config.getStoredValue(con, "Wykazy", "DniHistoriiDostaw");
            case pcmparDaneLogistyczne:
                return Config.getStoredValue(con, "Wykazy", "DaneLogistyczne");
            case pcmparSprawdzacUnikalnoscNIP:
                return Config.getStoredValue(con, "Wykazy", "SprawdzacUnikalnoscNIP");
            case pcmparSprawdzacUnikalnoscKartyStalegoKlienta:
                return Config.getStoredValue(con, "Wykazy", "SprawdzacUnikalnoscKartyStalegoKlienta");
            case pcmparIndeks1Centralny:
                return Config.getStoredValue(con, "Wykazy", "Indeks1Centralny");
            case pcmparWysNaKasyNowyTowar:
                return Config.getStoredValue(con, "Wykazy", "WysNaKasyNowyTowar");
            case pcmparWysNaKasyReplTowCentr:
                return Config.getStoredValue(con, "Wykazy", "WysNaKasyReplTowCentr");
            case pcmparWysNaKasyTowarPrzyjety:
                return Config.getStoredValue(con, "Wykazy", "WysNaKasyTowarPrzyjety");
            case pcmparKomplety:
                return Config.getStoredValue(con, "Wykazy", "Komplety");
            case pcmparBazaPomijaZnakiPrzySortowaniu:
                return Config.getStoredValue(con, "Wykazy", "BazaPomijaZnakiPrzySortowaniu");
            case pcmparPrzydzialUzytkownikowDoMagazynow:
                return Config.getStoredValue(con, "Wykazy", "PrzydzialUzytkownikowDoMagazynow");
            case pcmparUlamkoweStawkiVat:
                return Config.getStoredValue(con, "Wykazy", "UlamkoweStawkiVat");
            case pcmparZachowujTypyKthNaWykazach:
                return Config.getStoredValue(con, "Wykazy", "ZachowujTypyKthNaWykazach");
            case pcmparZachowujTypyTowNaWykazach:
                return Config.getStoredValue(con, "Wykazy", "ZachowujTypyTowNaWykazach");
            case pcmparRolaUzytkownika1:
                return Config.getStoredValue(con, "Wykazy", "RolaUzytkownika1");
            case pcmparRolaUzytkownika2:
                return Config.getStoredValue(con, "Wykazy", "RolaUzytkownika2");
            case pcmparRolaUzytkownika3:
                return Config.getStoredValue(con, "Wykazy", "RolaUzytkownika3");
            case pcmparRolaUzytkownika4:
                return Config.getStoredValue(con, "Wykazy", "RolaUzytkownika4");
            case pcmparArtykuly:
                return Config.getStoredValue(con, "Wykazy", "Artykuly");
            case pcmparOkresObslugiHZC:
                return Config.getStoredValue(con, "Wykazy", "OkresObslugiHZC");
            case pcmparPrzydzialKategoriiDoAsortymentow:
                return Config.getStoredValue(con, "Wykazy", "PrzydzialKategoriiDoAsortymentow");
            case pcmparZnacznikZmianyAsortymentow:
                return Config.getStoredValue(con, "Wykazy", "ZnacznikZmianyAsortymentow");
            case pcmparSzukanieKontrahentaPoNrNIPNaNowyDok:
                return Config.getStoredValue(con, "Wykazy", "SzukanieKontrahentaPoNrNIPNaNowyDok");
            case pcmparKontrolaPoprawnosciNIP:
                return Config.getStoredValue(con, "Wykazy", "KontrolaPoprawnosciNIP");
            // From here on, the cases read the Zakupy group; the stored names mostly repeat the
            // constant name without its pcmpar prefix.
            case pcmparZakupyWprowadzaniePrzezWartosc:
                return Config.getStoredValue(con, "Zakupy", "ZakupyWprowadzaniePrzezWartosc");
            case pcmparZakupyKwotyBrutto:
                return Config.getStoredValue(con, "Zakupy", "ZakupyKwotyBrutto");
            case pcmparZakupyKwotyPrzedRabatem:
                return Config.getStoredValue(con, "Zakupy", "ZakupyKwotyPrzedRabatem");
            case pcmparZakupyVatDetalicznyOdWartosci:
                return Config.getStoredValue(con, "Zakupy", "ZakupyVatDetalicznyOdWartosci");
            case pcmparZakupyVatDetalicznyOdBrutto:
                return Config.getStoredValue(con, "Zakupy", "ZakupyVatDetalicznyOdBrutto");
            case pcmparZakupyWyswietlanieMarzy:
                return Config.getStoredValue(con, "Zakupy", "ZakupyWyswietlanieMarzy");
            case pcmparZakupyWielokrotnieTenSamTowar:
                return Config.getStoredValue(con, "Zakupy", "ZakupyWielokrotnieTenSamTowar");
            case pcmparZakupyOpakowaniaModyfikujaDoZaplaty:
                return Config.getStoredValue(con, "Zakupy", "ZakupyOpakowaniaModyfikujaDoZaplaty");
            case pcmparZakupyLuzneFaktury:
                return Config.getStoredValue(con, "Zakupy", "ZakupyLuzneFaktury");
            case pcmparZakupyWidelkiCenyZak:
                return Config.getStoredValue(con, "Zakupy", "ZakupyWidelkiCenyZak");
            case pcmparZakupyOstatniaCena:
                return Config.getStoredValue(con, "Zakupy", "ZakupyOstatniaCena");
            case pcmparZakupyAktualizacjaCenZakupu:
                return Config.getStoredValue(con, "Zakupy", "ZakupyAktualizacjaCenZakupu");
            case pcmparZakupyAktualizacjaCenSprzedazy:
                return Config.getStoredValue(con, "Zakupy", "ZakupyAktualizacjaCenSprzedazy");
            case pcmparZakupyAutomatycznePrzeceny:
                return Config.getStoredValue(con, "Zakupy", "ZakupyAutomatycznePrzeceny");
            case pcmparZakupyTypDokPrzeceny:
                return Config.getStoredValue(con, "Zakupy", "ZakupyTypDokPrzeceny");
            case pcmparZakupyEdycjaMarzy:
                return Config.getStoredValue(con, "Zakupy", "ZakupyEdycjaMarzy");
            case pcmparZakupyEdycjaIloscWZgrzewceNaPozycji:
                return Config.getStoredValue(con, "Zakupy", "ZakupyEdycjaIloscWZgrzewceNaPozycji");
            case pcmparNowaPZMPPropozycjaPrzeceny:
                return Config.getStoredValue(con, "Zakupy", "NowaPZMPPropozycjaPrzeceny");
            case pcmparPoprawaPZMPPropozycjaPrzeceny:
                return Config.getStoredValue(con, "Zakupy", "PoprawaPZMPPropozycjaPrzeceny");
            case pcmparPrzecenyZDostawIloscAktualna:
                return Config.getStoredValue(con, "Zakupy", "PrzecenyZDostawIloscAktualna");
            case pcmparPrzecenyAktualizacjaCenSprzedazy:
                return Config.getStoredValue(con, "Zakupy", "PrzecenyAktualizacjaCenSprzedazy");
            case pcmparPrzecenyWielokrotnieTenSamTowar:
                return Config.getStoredValue(con, "Zakupy", "PrzecenyWielokrotnieTenSamTowar");
            case pcmparPrzecenyTylkoStanyDodatnie:
                return Config.getStoredValue(con, "Zakupy", "PrzecenyTylkoStanyDodatnie");
            case pcmparPrzecenyVatOdWartosci:
                return Config.getStoredValue(con, "Zakupy", "PrzecenyVatOdWartosci");
            case pcmparPrzecenyPodatekOdBrutto:
                return Config.getStoredValue(con, "Zakupy", "PrzecenyPodatekOdBrutto");
            case pcmparAktualizacjaCenyHurtowej:
                return Config.getStoredValue(con, "Zakupy", "AktualizacjaCenyHurtowej");
            case pcmparAktualizacjaCenyNocnej:
                return Config.getStoredValue(con, "Zakupy", "AktualizacjaCenyNocnej");
            case pcmparZakupyCenySpZEDI:
                return Config.getStoredValue(con, "Zakupy", "ZakupyCenySpZEDI");
            case pcmparZakupyZmianaCenyZakZEDI:
                return Config.getStoredValue(con, "Zakupy", "ZakupyZmianaCenyZakZEDI");
            case pcmparZakupyAutomatEDI:
                return Config.getStoredValue(con, "Zakupy", "ZakupyAutomatEDI");
            case pcmparEtykietaGdyNowyTowar:
                return Config.getStoredValue(con, "Zakupy", "EtykietaGdyNowyTowar");
            case pcmparEtykietaGdyZmianaCeny:
                return Config.getStoredValue(con, "Zakupy", "EtykietaGdyZmianaCeny");
            case pcmparZamowieniaEdycjaCeny:
                return Config.getStoredValue(con, "Zakupy", "ZamowieniaEdycjaCeny");
            case pcmparBlokadaWielkosciZDostawyNaRozbieznosci:
                return Config.getStoredValue(con, "Zakupy", "BlokadaWielkosciZDostawyNaRozbieznosci");
            case pcmparBlokadaDostawcowNaDostawach:
                return Config.getStoredValue(con, "Zakupy", "BlokadaDostawcowNaDostawach");
            case pcmparBlokadaDostawcowNaZamowieniach:
                return Config.getStoredValue(con, "Zakupy", "BlokadaDostawcowNaZamowieniach");
            case pcmparBlokadaCenyZakupuNaDostawach:
                return Config.getStoredValue(con, "Zakupy", "BlokadaCenyZakupuNaDostawach");
            case pcmparZakupyPodatekVatRR:
                return Config.getStoredValue(con, "Zakupy", "ZakupyPodatekVatRR");
            case pcmparZwDostModyfikujeCeneMag:
                return Config.getStoredValue(con, "Zakupy", "ZwDostModyfikujeCeneMag");
            case pcmparRozbDostModyfikujeCeneMag:
                return Config.getStoredValue(con, "Zakupy", "RozbDostModyfikujeCeneMag");
            case pcmparWymianaTowModyfikujeCeneMag:
                return Config.getStoredValue(con, "Zakupy", "WymianaTowModyfikujeCeneMag");
            case pcmparObrOpakModyfikujeCeneMag:
                return Config.getStoredValue(con, "Zakupy", "ObrOpakModyfikujeCeneMag");
            case pcmparKorDostAnalizaJuzWpisanych:
                return Config.getStoredValue(con, "Zakupy", "KorDostAnalizaJuzWpisanych");
            case pcmparCenaDetNaZwIRozbZDostawy:
                return Config.getStoredValue(con, "Zakupy", "CenaDetNaZwIRozbZDostawy");
            case pcmparZakupyAnalizaKontraktow:
                return Config.getStoredValue(con, "Zakupy", "ZakupyAnalizaKontraktow");
            case pcmparPropozycjaRozpakowaniaKartonow:
                return Config.getStoredValue(con, "Zakupy", "PropozycjaRozpakowaniaKartonow");
            case pcmparDostawyWDrodze:
                return Config.getStoredValue(con, "Zakupy", "DostawyWDrodze");
            case pcmparZakupyKontrolaCzynnyPodatnikNonUE:
                return Config.getStoredValue(con, "Zakupy", "ZakupyKontrolaCzynnyPodatnikNonUE");
            case pcmparZakupyKontrolaCzynnyPodatnikUE:
                return Config.getStoredValue(con, "Zakupy", "ZakupyKontrolaCzynnyPodatnikUE");
            case pcmparZakupyKontrolaCzynnyPodatnikVat:
                return Config.getStoredValue(con, "Zakupy", "ZakupyKontrolaCzynnyPodatnikVat");
            // From here on, the cases read the Sprzedaz group, including the DrukFisk settings.
            case pcmparSprzedazPodatekOdBrutto:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazPodatekOdBrutto");
            case pcmparSprzedazWZBezPytania:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazWZBezPytania");
            case pcmparSprzedazAutoObrOpak:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazAutoObrOpak");
            case pcmparSprzedazDaneWartoscioweNaWZ:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazDaneWartoscioweNaWZ");
            case pcmparSprzedazWielokrotnieTenSamTowar:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazWielokrotnieTenSamTowar");
            case pcmparSprzedazZbijacPozycjeNaFakturze:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazZbijacPozycjeNaFakturze");
            case pcmparSprzedazZbijacPozycjeParagonu:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazZbijacPozycjeParagonu");
            case pcmparSprzedazPrzyBrakuTowaru:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazPrzyBrakuTowaru");
            case pcmparSprzedazWCenieZakupu:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazWCenieZakupu");
            case pcmparZwParTylkoInfo:
                return Config.getStoredValue(con, "Sprzedaz", "ZwParTylkoInfo");
            case pcmparSprzedazPrzekroczenieKredytu:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazPrzekroczenieKredytu");
            case pcmparSprzedazPrzekroczenieTerminu:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazPrzekroczenieTerminu");
            case pcmparSprzedazDoliczacDoKredytuLuzneWZki:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazDoliczacDoKredytuLuzneWZki");
            case pcmparSprzedazDoliczacDoKredytuLuzneProFormy:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazDoliczacDoKredytuLuzneProFormy");
            case pcmparSprzedazOstatniaCena:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazOstatniaCena");
            case pcmparSprzedazRabatProducenta:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRabatProducenta");
            case pcmparSprzedazRabatTowaru:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRabatTowaru");
            case pcmparSprzedazStalaCena:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazStalaCena");
            case pcmparSprzedazRabatZaGotowke:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRabatZaGotowke");
            case pcmparSprzedazSpOpakNaFaktKli:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazSpOpakNaFaktKli");
            case pcmparSprzedazSpOpakNaZwPar:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazSpOpakNaZwPar");
            case pcmparSprzedazOknoImportParagonu:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazOknoImportParagonu");
            case pcmparSprzedazUbytki:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazUbytki");
            case pcmparSprzedazPojemniki:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazPojemniki");
            case pcmparSprzedazWyborTary:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazWyborTary");
            case pcmparSprzedazSzybka:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazSzybka");
            case pcmparSprzedazProFormaBlokujeStany:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazProFormaBlokujeStany");
            case pcmparZbijanieSpDetJak:
                return Config.getStoredValue(con, "Sprzedaz", "ZbijanieSpDetJak");
            case pcmparZbijanieSpDetOdDaty:
                return Config.getStoredValue(con, "Sprzedaz", "ZbijanieSpDetOdDaty");
            case pcmparZbijanieSpDetDoMagazynu:
                return Config.getStoredValue(con, "Sprzedaz", "ZbijanieSpDetDoMagazynu");
            case pcmparZbijanieSpDetReplikacja:
                return Config.getStoredValue(con, "Sprzedaz", "ZbijanieSpDetReplikacja");
            case pcmparSprzedazRozneCenyNaSklepy:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRozneCenyNaSklepy");
            case pcmparSprzedazBuforowacCenyNaSklepy:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazBuforowacCenyNaSklepy");
            case pcmparSprzedazRolaKasjera1:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRolaKasjera1");
            case pcmparSprzedazRolaKasjera2:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRolaKasjera2");
            case pcmparSprzedazRolaKasjera3:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRolaKasjera3");
            case pcmparSprzedazRolaKasjera4:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRolaKasjera4");
            case pcmparSprzedazPrzydzialKasjerowDoKas:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazPrzydzialKasjerowDoKas");
            case pcmparSprzedazRozliczacMinutPrzedZmKas:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRozliczacMinutPrzedZmKas");
            case pcmparSprzedazRozliczacMinutPoZmKas:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRozliczacMinutPoZmKas");
            case pcmparSprzedazRozliczacAutomatycznieZmKas:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRozliczacAutomatycznieZmKas");
            case pcmparSprzedazRozbicieNaBony:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRozbicieNaBony");
            case pcmparSprzedazRozbicieNaKarty:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRozbicieNaKarty");
            case pcmparSprzedazPrzelicznik:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazPrzelicznik");
            case pcmparSprzedazRabatTylkoDlaCenyOtwartej:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRabatTylkoDlaCenyOtwartej");
            case pcmparSprzedazCzasNaReklamacje:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazCzasNaReklamacje");
            case pcmparSprzedazLuzneFakturyKorygujace:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazLuzneFakturyKorygujace");
            case pcmparSprzedazFaktDoParZmianaVat2014:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazFaktDoParZmianaVat2014");
            case pcmparSprzedazRealizacjaZamCeneDetZawszeZKarty:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazRealizacjaZamCeneDetZawszeZKarty");
            case pcmparSprzedazOgraniczListeStatusuZamO:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazOgraniczListeStatusuZamO");
            case pcmparSprzedazMoznaPlacicZaDokMagazynowe:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazMoznaPlacicZaDokMagazynowe");
            case pcmparSprzedazKontrolaCzynnyPodatnikNonUE:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazKontrolaCzynnyPodatnikNonUE");
            case pcmparSprzedazKontrolaCzynnyPodatnikUE:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazKontrolaCzynnyPodatnikUE");
            case pcmparSprzedazKontrolaCzynnyPodatnikVat:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazKontrolaCzynnyPodatnikVat");
            case pcmparSprzedazFVatNaOsobeFizyczna:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazFVatNaOsobeFizyczna");
            case pcmparDrukFiskOnline:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskOnline");
            case pcmparDrukFiskSzybkaSprzedaz:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskSzybkaSprzedaz");
            case pcmparDrukFiskZapisZamykaParagon:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskZapisZamykaParagon");
            case pcmparDrukFiskWymusKwoteZaplaty:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskWymusKwoteZaplaty");
            case pcmparDrukFiskRabatNaOpak:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskRabatNaOpak");
            case pcmparDrukFiskPrzydzialAsortymentow:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskPrzydzialAsortymentow");
            case pcmparDrukFiskKarty2011ymmkkkkrx:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskKarty2011ymmkkkkrx");
            case pcmparDrukFiskKarty99kkkkkkymmrx:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskKarty99kkkkkkymmrx");
            case pcmparDrukFiskKarty993kkkkkkkkrx:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskKarty993kkkkkkkkrx");
            case pcmparDrukFiskKarty99ppkkkkkkkrx:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskKarty99ppkkkkkkkrx");
            case pcmparDrukFiskKarty99kkkkkkkkkrx:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskKarty99kkkkkkkkkrx");
            case pcmparDrukFiskSiecNaKarcie1:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskSiecNaKarcie1");
            case pcmparDrukFiskSiecNaKarcie2:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskSiecNaKarcie2");
            case pcmparDrukFiskSprawdzacSumeKarty:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskSprawdzacSumeKarty");
            case pcmparDrukFiskSkanKartyWszedzie:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskSkanKartyWszedzie");
            case pcmparDrukFiskKartyDowolne:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskKartyDowolne");
            case pcmparDrukFiskWdPar:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskWdPar");
            case pcmparDrukFiskWdParDowolnie:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskWdParDowolnie");
            case pcmparDrukFiskWydrukSys:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskWydrukSys");
            case pcmparDrukFiskDwaParagony:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskDwaParagony");
            case pcmparDrukFiskDodFPlat:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskDodFPlat");
            case pcmparDrukFiskCzeki:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskCzeki");
            case pcmparDrukFiskKarty:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskKarty");
            case pcmparDrukFiskBony:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskBony");
            case pcmparDrukFiskWaluta:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskWaluta");
            case pcmparDrukFiskGotowka:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskGotowka");
            case pcmparDrukFiskResztaDodFPlat:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskResztaDodFPlat");
            case pcmparDrukFiskResztaCzeki:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskResztaCzeki");
            case pcmparDrukFiskResztaKarty:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskResztaKarty");
            case pcmparDrukFiskResztaBony:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskResztaBony");
            case pcmparDrukFiskPrzelicznik:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskPrzelicznik");
            case pcmparDrukFiskZmianaMagazynu:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskZmianaMagazynu");
            case pcmparDrukFiskRabatZKartyOsobno:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskRabatZKartyOsobno");
            case pcmparDrukFiskPoziomCen:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskPoziomCen");
            case pcmparSprzBlokWystFaktDoParZNIPDlaParZNIp450:
                return Config.getStoredValue(con, "Sprzedaz", "SprzBlokWystFaktDoParZNIPDlaParZNIp450");
            case pcmparSprzedazAutoMPDoMWwMMGdyZatwierdzone:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazAutoMPDoMWwMMGdyZatwierdzone");
            case pcmparSprzedazFaktDoParFirmaBezNIP:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazFaktDoParFirmaBezNIP");
            case pcmparSprzedazFaktDoParCzynnyPodatnikOsobaFiz:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazFaktDoParCzynnyPodatnikOsobaFiz");
            // The Firma cases store shorter names, such as Nazwa1 and NIP, than their constants
            // carry.
            case pcmparFirmaNazwa1:
                return Config.getStoredValue(con, "Firma", "Nazwa1");
            case pcmparFirmaNazwa2:
                return Config.getStoredValue(con, "Firma", "Nazwa2");
            case pcmparFirmaUlica:
                return Config.getStoredValue(con, "Firma", "Ulica");
            case pcmparFirmaKod:
                return Config.getStoredValue(con, "Firma", "Kod");
            case pcmparFirmaMiasto:
                return Config.getStoredValue(con, "Firma", "Miasto");
            case pcmparFirmaEMail:
                return Config.getStoredValue(con, "Firma", "EMail");
            case pcmparFirmaTelefon:
                return Config.getStoredValue(con, "Firma", "Telefon");
            case pcmparFirmaFax:
                return Config.getStoredValue(con, "Firma", "Fax");
            case pcmparFirmaBank:
                return Config.getStoredValue(con, "Firma", "Bank");
            case pcmparFirmaKonto:
                return Config.getStoredValue(con, "Firma", "Konto");
            case pcmparFirmaNIP:
                return Config.getStoredValue(con, "Firma", "NIP");
            case pcmparFirmaNrSklepu:
                return Config.getStoredValue(con, "Firma", "NrSklepu");
            case pcmparFirmaNrSeryjnyCentrali:
                return Config.getStoredValue(con, "Firma", "NrSeryjnyCentrali");
            case pcmparFirmaCentralaDlaMinimarketa:
                return Config.getStoredValue(con, "Firma", "CentralaDlaMinimarketa");
            case pcmparNaliczaniePktLojWCentrali:
                return Config.getStoredValue(con, "Firma", "NaliczaniePktLojWCentrali");
            case pcmparNumerRejestrowyBDO:
                return Config.getStoredValue(con, "Firma", "NumerRejestrowyBDO");
            case pcmparKodKraju:
                return Config.getStoredValue(con, "Firma", "KodKraju");
            // From here on, the cases read the Centrala group.
            case pcmparReplikacjaKodowWlasnychEAN13:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaKodowWlasnychEAN13");
            case pcmparReplikacjaKodowWlasnychEAN8:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaKodowWlasnychEAN8");
            case pcmparReplikacjaKodowKrotkich:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaKodowKrotkich");
            case pcmparReplikacjaKodowWazonych:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaKodowWazonych");
            case pcmparNarzucacCeneZakZKartyTowaru:
                return Config.getStoredValue(con, "Centrala", "NarzucacCeneZakZKartyTowaru");
            case pcmparNarzucacCeneMagZKartyTowaru:
                return Config.getStoredValue(con, "Centrala", "NarzucacCeneMagZKartyTowaru");
            case pcmparNarzucacCenySpZKartyTowaru:
                return Config.getStoredValue(con, "Centrala", "NarzucacCenySpZKartyTowaru");
            case pcmparPrefixCKU:
                return Config.getStoredValue(con, "Centrala", "PrefixCKU");
            case pcmparZakladanieCKUNaDokDostawy:
                return Config.getStoredValue(con, "Centrala", "ZakladanieCKUNaDokDostawy");
            case pcmparReplikacjaAsortymentowDoCentrali:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaAsortymentowDoCentrali");
            case pcmparReplikacjaAsortymentowNaSklepy:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaAsortymentowNaSklepy");
            case pcmparPrzecenyNaSklepach:
                return Config.getStoredValue(con, "Centrala", "PrzecenyNaSklepach");
            case pcmparDokumentySklepoweDoMagazynow:
                return Config.getStoredValue(con, "Centrala", "DokumentySklepoweDoMagazynow");
            case pcmparAktualizacjaStanowMagWgSklepow:
                return Config.getStoredValue(con, "Centrala", "AktualizacjaStanowMagWgSklepow");
            case pcmparReplikacjaParagonow:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaParagonow");
            case pcmparOstDostawaWOknieFlag:
                return Config.getStoredValue(con, "Centrala", "OstDostawaWOknieFlag");
            case pcmparPowiazaniaKthWReplu:
                return Config.getStoredValue(con, "Centrala", "PowiazaniaKthWReplu");
            case pcmparPowiazaniaKthZJednym:
                return Config.getStoredValue(con, "Centrala", "PowiazaniaKthZJednym");
            case pcmparBlokadaReplikacjiKth:
                return Config.getStoredValue(con, "Centrala", "BlokadaReplikacjiKth");
            case pcmparPowiazaniaTowWReplu:
                return Config.getStoredValue(con, "Centrala", "PowiazaniaTowWReplu");
            case pcmparPowiazaniaTowZJednym:
                return Config.getStoredValue(con, "Centrala", "PowiazaniaTowZJednym");
            case pcmparPowiazaniaTowPoIndeks1:
                return Config.getStoredValue(con, "Centrala", "PowiazaniaTowPoIndeks1");
            case pcmparPowiazaniaTowPoNazwie:
                return Config.getStoredValue(con, "Centrala", "PowiazaniaTowPoNazwie");
            case pcmparPowiazaniaTowUzupelniacKodyDod:
                return Config.getStoredValue(con, "Centrala", "PowiazaniaTowUzupelniacKodyDod");
            case pcmparKonsolaPorownTowNaSklStanZIstw:
                return Config.getStoredValue(con, "Centrala", "KonsolaPorownTowNaSklStanZIstw");
            case pcmparKonsolaZamRapSprzedIloscDni:
                return Config.getStoredValue(con, "Centrala", "KonsolaZamRapSprzedIloscDni");
            case pcmparRabatyLojalnoscioweWCentrali:
                return Config.getStoredValue(con, "Centrala", "RabatyLojalnoscioweWCentrali");
            case pcmparRaportyWKarcieTowaruWgSklepow:
                return Config.getStoredValue(con, "Centrala", "RaportyWKarcieTowaruWgSklepow");
            case pcmparUsuwanieTowaruZCKUZeStanemWSklepach:
                return Config.getStoredValue(con, "Centrala", "UsuwanieTowaruZCKUZeStanemWSklepach");
            case pcmparReplikacjaStanowMinMaxNaSklepy:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaStanowMinMaxNaSklepy");
            case pcmparCentralaTowaryBezCKU:
                return Config.getStoredValue(con, "Centrala", "CentralaTowaryBezCKU");
            case pcmparReplikacjaWzorcowReceptur:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaWzorcowReceptur");
            case pcmparReplikacjaKursowWalut:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaKursowWalut");
            case pcmparCenyZakDlaSklepowFranszyzowych:
                return Config.getStoredValue(con, "Centrala", "CenyZakDlaSklepowFranszyzowych");
            case pcmparReplikacjaSzabMenDoWlasnych:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaSzabMenDoWlasnych");
            case pcmparReplikacjaSzabMenDoFranszyzowych:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaSzabMenDoFranszyzowych");
            case pcmparReplikacjaTransakcjiStalychKlientow:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaTransakcjiStalychKlientow");
            case pcmparReplikacjaRegulPunktowych:
                return Config.getStoredValue(con, "Centrala", "ReplikacjaRegulPunktowych");
            case pcmparSumowaniePunktowWCentrali:
                return Config.getStoredValue(con, "Centrala", "SumowaniePunktowWCentrali");
            case pcmparCentralnaObslugaReklamacji:
                return Config.getStoredValue(con, "Centrala", "CentralnaObslugaReklamacji");
            // From here on, the cases read the Inne group.
            case pcmparAutoNowaPozycja:
                return Config.getStoredValue(con, "Inne", "AutoNowaPozycja");
            case pcmparPomijacRozliczenieFakturyPrzyZapisie:
                return Config.getStoredValue(con, "Inne", "PomijacRozliczenieFakturyPrzyZapisie");
            case pcmparAutomatyczneKPKWJesliGotowka:
                return Config.getStoredValue(con, "Inne", "AutomatyczneKPKWJesliGotowka");
            case pcmparEksportEDINowegoDokumentu:
                return Config.getStoredValue(con, "Inne", "EksportEDINowegoDokumentu");
            case pcmparImportEDINaNiepustyDokument:
                return Config.getStoredValue(con, "Inne", "ImportEDINaNiepustyDokument");
            case pcmparEDIDomyslnieFiltrowacPoTypieDok:
                return Config.getStoredValue(con, "Inne", "EDIDomyslnieFiltrowacPoTypieDok");
            case pcmparEDIPominOknoGdyOK:
                return Config.getStoredValue(con, "Inne", "EDIPominOknoGdyOK");
            case pcmparAutoEDINarzucacTyp:
                return Config.getStoredValue(con, "Inne", "AutoEDINarzucacTyp");
            case pcmparEDIMagazynZPliku:
                return Config.getStoredValue(con, "Inne", "EDIMagazynZPliku");
            case pcmparEDIDataZPliku:
                return Config.getStoredValue(con, "Inne", "EDIDataZPliku");
            case pcmparEDIDotyczyDokZPliku:
                return Config.getStoredValue(con, "Inne", "EDIDotyczyDokZPliku");
            case pcmparEksportKodowDodNaKasy:
                return Config.getStoredValue(con, "Inne", "EksportKodowDodNaKasy");
            case pcmparPomijacOknoKodTowaru:
                return Config.getStoredValue(con, "Inne", "PomijacOknoKodTowaru");
            case pcmparPodsumowanieIlosciNaDokumentach:
                return Config.getStoredValue(con, "Inne", "PodsumowanieIlosciNaDokumentach");
            case pcmparJMSumowana:
                return Config.getStoredValue(con, "Inne", "JMSumowana");
            case pcmparProdukcjaZRecepturyJMId:
                return Config.getStoredValue(con, "Inne", "ProdukcjaZRecepturyJMId");
            case pcmparRecepturaAutoCenaEw:
                return Config.getStoredValue(con, "Inne", "RecepturaAutoCenaEw");
            case pcmparOstrzegacGdyDokumentStarszyNizDni:
                return Config.getStoredValue(con, "Inne", "OstrzegacGdyDokumentStarszyNizDni");
            case pcmparPodsumowanieKwotWListachDok:
                return Config.getStoredValue(con, "Inne", "PodsumowanieKwotWListachDok");
            case pcmparPoziomCenNaMWZak:
                return Config.getStoredValue(con, "Inne", "PoziomCenNaMWZak");
            case pcmparPoziomCenNaRecepturze:
                return Config.getStoredValue(con, "Inne", "PoziomCenNaRecepturze");
            case pcmparPoziomCenNaStracie:
                return Config.getStoredValue(con, "Inne", "PoziomCenNaStracie");
            case pcmparCenaZDostawyPrzyRozchodzieWCenachZak:
                return Config.getStoredValue(con, "Inne", "CenaZDostawyPrzyRozchodzieWCenachZak");
            case pcmparRemAktualizacjaCenDet:
                return Config.getStoredValue(con, "Inne", "RemAktualizacjaCenDet");
            case pcmparZaokraglacCenyMagPrzySumowaniu:
                return Config.getStoredValue(con, "Inne", "ZaokraglacCenyMagPrzySumowaniu");
            case pcmparZbiorczeRozliczenia:
                return Config.getStoredValue(con, "Inne", "ZbiorczeRozliczenia");
            case pcmparWewnetrznePrzelicznik:
                return Config.getStoredValue(con, "Inne", "WewnetrznePrzelicznik");
            case pcmparOtwarcieZmianyKasjeraNaZapleczu:
                return Config.getStoredValue(con, "Inne", "OtwarcieZmianyKasjeraNaZapleczu");
            case pcmparKwotyOtwarciaZmianyKasjera:
                return Config.getStoredValue(con, "Inne", "KwotyOtwarciaZmianyKasjera");
            case pcmparOdbioryCzescioweWRozliczeniuZmiany:
                return Config.getStoredValue(con, "Inne", "OdbioryCzescioweWRozliczeniuZmiany");
            case pcmparOdbioryCzescioweTylkoDlaPcPos7:
                return Config.getStoredValue(con, "Inne", "OdbioryCzescioweTylkoDlaPcPos7");
            case pcmparOdbiorCzesciowyZZasileniem:
                return Config.getStoredValue(con, "Inne", "OdbiorCzesciowyZZasileniem");
            case pcmparEdycjaCenyMagNaNowymMWZak:
                return Config.getStoredValue(con, "Inne", "EdycjaCenyMagNaNowymMWZak");
            case pcmparRegulyRabatowe:
                return Config.getStoredValue(con, "Inne", "RegulyRabatowe");
            case pcmparCenaFifoWCenieMag:
                return Config.getStoredValue(con, "Inne", "CenaFifoWCenieMag");
            case pcmparCenaEwWCenieMag:
                return Config.getStoredValue(con, "Inne", "CenaEwWCenieMag");
            case pcmparDataRejestruNaFakturach:
                return Config.getStoredValue(con, "Inne", "DataRejestruNaFakturach");
            case pcmparDowartosciowanieDostawWCentrali:
                return Config.getStoredValue(con, "Inne", "DowartosciowanieDostawWCentrali");
            case pcmparPodatekNaRemanencieOdWartosci:
                return Config.getStoredValue(con, "Inne", "PodatekNaRemanencieOdWartosci");
            case pcmparDodatkowyKomentarzNaDokumentach:
                return Config.getStoredValue(con, "Inne", "DodatkowyKomentarzNaDokumentach");
            case pcmparTekstyDodatkowe:
                return Config.getStoredValue(con, "Inne", "TekstyDodatkowe");
            case pcmparStrataWielokrotnieTenSamTowar:
                return Config.getStoredValue(con, "Inne", "StrataWielokrotnieTenSamTowar");
            case pcmparPrzeliczacVatWStawkach:
                return Config.getStoredValue(con, "Inne", "PrzeliczacVatWStawkach");
            case pcmparJakieDokMagDostawcyWRozliczeniach:
                return Config.getStoredValue(con, "Inne", "JakieDokMagDostawcyWRozliczeniach");
            case pcmparKierowcaINrRejestracyjny:
                return Config.getStoredValue(con, "Inne", "KierowcaINrRejestracyjny");
            case pcmparWyborInwentaryzatora:
                return Config.getStoredValue(con, "Inne", "WyborInwentaryzatora");
            case pcmparMetodaImportuZKolektora:
                return Config.getStoredValue(con, "Inne", "MetodaImportuZKolektora");
            case pcmparMaxRozmiarZdjeciaReklamacji:
                return Config.getStoredValue(con, "Inne", "MaxRozmiarZdjeciaReklamacji");
            case pcmparRemanentDomyslnieCalosciowy:
                return Config.getStoredValue(con, "Inne", "RemanentDomyslnieCalosciowy");
            case pcmparPoziomCenNaZwOdbZak:
                return Config.getStoredValue(con, "Inne", "PoziomCenNaZwOdbZak");
            case pcmparDataZmianyStawekVAT:
                return Config.getStoredValue(con, "Inne", "DataZmianyStawekVAT");
            case pcmparDomyslnaDataWaznosciKartyKontr:
                return Config.getStoredValue(con, "Inne", "DomyslnaDataWaznosciKartyKontr");
            case pcmparKilkaKontUJednegoStalegoKlienta:
                return Config.getStoredValue(con, "Inne", "KilkaKontUJednegoStalegoKlienta");
            case pcmparDrukFirmaNumerRejestrowyBDO:
                return Config.getStoredValue(con, "Inne", "DrukFirmaNumerRejestrowyBDO");
            case pcmparEdycjaZamowienPcm2www:
                return Config.getStoredValue(con, "Inne", "EdycjaZamowienPcm2www");
            // The ZSK settings live in the Urzadzenia group.
            case pcmparZSKTylkoSprawdzarki:
                return Config.getStoredValue(con, "Urzadzenia", "ZSKTylkoSprawdzarki");
            case pcmparZSKZachowacZakonczonychDobrze:
                return Config.getStoredValue(con, "Urzadzenia", "ZSKZachowacZakonczonychDobrze");
            case pcmparZSKZachowacZakonczonychZle:
                return Config.getStoredValue(con, "Urzadzenia", "ZSKZachowacZakonczonychZle");
            case pcmparZSKNowyUtargZastepujeStary:
                return Config.getStoredValue(con, "Urzadzenia", "ZSKNowyUtargZastepujeStary");
            case pcmparZSKLiczbaKasPos7Offline:
                return Config.getStoredValue(con, "Urzadzenia", "ZSKLiczbaKasPos7Offline");
            case pcmparZSKRecepturyPrzyImporcie:
                return Config.getStoredValue(con, "Urzadzenia", "ZSKRecepturyPrzyImporcie");
            // The next two cases read the Ksiegowosc group.
            case pcmparKoniecOkresuZamknietego:
                return Config.getStoredValue(con, "Ksiegowosc", "KoniecOkresuZamknietego");
            case pcmparKoniecOkresuZamknietegoNaSklepach:
                return Config.getStoredValue(con, "Ksiegowosc", "KoniecOkresuZamknietegoNaSklepach");
            case pcmparNarzucacOkresZamknietyNaSklepy:
                return Config.getStoredValue(con, "Ksiegowosc", "NarzucacOkresZamknietyNaSklepy");
            // This case goes back to the Centrala group even though it comes after the Ksiegowosc
            // cases, so the case order does not follow group order.
            case pcmparNarzucacJmNaSklepy:
                return Config.getStoredValue(con, "Centrala", "NarzucacJmNaSklepy");
            // The two pclpar constants read the Pcb group.
            case pclparResourcesUrl:
                return Config.getStoredValue(con, "Pcb", "ResourcesUrl");
            case pclparParametryCykl:
                return Config.getStoredValue(con, "Pcb", "ParametryCykl");
            // The import keys read the PCMImportKontr group under names that contain an
            // underscore.
            case pcmparImportKontr_CEIDG_Token:
                return Config.getStoredValue(con, "PCMImportKontr", "CEIDG_Token");
            case pcmparImportKontr_GUS_KluczUzytk:
                return Config.getStoredValue(con, "PCMImportKontr", "GUS_KluczUzytk");
            // The stored name PierwszyStartDokId is longer than the constant's suffix, so it
            // cannot be derived from the constant name.
            case mplatformPierwszyStart:
                return Config.getStoredValue(con, "MPlatform", "PierwszyStartDokId");
            case mplatformIdCrm:
                return Config.getStoredValue(con, "MPlatform", "IdCrm");
            case mplatformLastUpdate:
                return Config.getStoredValue(con, "MPlatform", "LastUpdate");
            case mplatformLastErrorMsg:
                return Config.getStoredValue(con, "MPlatform", "LastErrorMsg");
            case mplatformIdDomyslnyNumerKasy:
                return Config.getStoredValue(con, "MPlatform", "DomyslnyNumerKasy");
            // The stored name Config_Service_TransmissionDelaySec is not derived from the constant
            // name either.
            case mplatformTransmissionDelaySec:
                return Config.getStoredValue(con, "MPlatform", "Config_Service_TransmissionDelaySec");
            case mplatformPcmPlatform_Version:
                return Config.getStoredValue(con, "MPlatform", "PcmPlatform_Version");
            // The password settings are stored in UserPWDCfg under shorter names, for example
            // StrongPWD.
            case pcmparPasswordCaseSensitive:
                return Config.getStoredValue(con, "UserPWDCfg", "CaseSensitive");
            case pcmparPasswordStrongPassword:
                return Config.getStoredValue(con, "UserPWDCfg", "StrongPWD");
            case pcmparPasswordGlobalOverride:
                return Config.getStoredValue(con, "UserPWDCfg", "GlobalOverride");
            // The _Serial value is read like every other setting and is returned as text.
            case pcmparSerial:
                return Config.getStoredValue(con, "_Serial", "SerialNo");
            // The last cases go back to the Sprzedaz group even though they come after other
            // groups.
            case pcmparSprzedazFaktDoParZNIPPrzed2020:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazFaktDoParZNIPPrzed2020");
            case pcmparSprzedazFOdbMPPTylkoGdySpelniaWarunki:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazFOdbMPPTylkoGdySpelniaWarunki");
            case pcmparSprzedazFaktDoParZNIP90Dni:
                return Config.getStoredValue(con, "Sprzedaz", "SprzedazFaktDoParZNIP90Dni");
            case pcmparDrukFiskKontrolaCzynnyPodatnikVat:
                return Config.getStoredValue(con, "Sprzedaz", "DrukFiskKontrolaCzynnyPodatnikVat");
            // Reached by any ConfigParameter constant that has no case above.
            default:
                throw new Exception("Nieobsługiwany parametr konfiguracji");
        }
    }

    /**
     * First checks _ModulyDod/<paramName>_DataDemo: if its first 8 characters parse as yyyyMMdd
     * and that date is not before bazaCzas, the result is true. Otherwise it reads
     * _ModulyDod/<paramName> and returns true for any integer other than 0, and false for empty or
     * non-numeric text. An unparsable demo date only prints a stack trace and falls through to the
     * second check.
     */
    public static boolean isDemoActive(DbConnection con, String paramName, CalendarDate bazaCzas) throws SqlParseException, DataException {
        String demoDate = Config.getStoredValue(con, "_ModulyDod", paramName + "_DataDemo");
        // The length >= 8 test already implies a non-empty value, and any characters after the
        // first 8 are ignored.
        if (demoDate.length() > 0 && demoDate.length() >= 8) {
            try {
                CalendarDate wartoscDaty = DateFactory.parse("yyyyMMdd", demoDate.substring(0, 8));
                // A non-negative compareDates result keeps the demo active when the two dates are
                // equal, so the stored day itself still counts.
                if (wartoscDaty.compareDates(bazaCzas) >= 0) {
                    return true;
                }
            } catch (DateException ex) {
                ex.printStackTrace();
            }
        }
        // Reached when the demo date is missing, shorter than 8 characters, unparsable or earlier
        // than bazaCzas.
        String modNumStr = Config.getStoredValue(con, "_ModulyDod", paramName);
        if (modNumStr.length() > 0) {
            try {
                // Example: 0 gives false, 3 or -1 gives true, and non-numeric text such as x lands
                // in the catch and gives false.
                int modNum = Integer.parseInt(modNumStr);
                return modNum != 0;
            } catch (Throwable err) {
                return false;
            }
        }
        return false;
    }

    @SneakyThrows
    public static Integer getModuleCount(DbConnection con, String moduleCode) {
        int result = 0;
        // Uses find, which returns null for a missing row, instead of getStoredValue, which would
        // return an empty string and hide the difference.
        Config obj = Config.find(con, "_ModulyDod", moduleCode, false);
        if (obj == null) {
            return null;
        }
        if (obj.getValue().length() > 0) {
            try {
                result = Integer.parseInt(obj.getValue());
            } catch (Throwable err) {
                throw new Exception(err.getMessage(), err);
            }
        }
        return result;
    }

    /**
     * Reads the value through getStoredValue and parses it, so a missing row and an empty value
     * both give 0. Non-numeric text throws instead of falling back to 0, unlike isDemoActive,
     * which turns bad text into false.
     */
    @SneakyThrows
    public static int getIntValue(DbConnection con, String grupa, String nazwa) {
        int result = 0;
        String strValue = Config.getStoredValue(con, grupa, nazwa);
        if (strValue.length() > 0) {
            try {
                result = Integer.parseInt(strValue);
            } catch (Throwable err) {
                throw new Exception(err.getMessage(), err);
            }
        }
        return result;
    }
}
