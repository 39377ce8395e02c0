/*
 * Keeps station parameters in database table KasPar and lists stations from table Kasa, using the
 * connection inherited from ParamMapStore. A parameter is found by the station id parsed as an
 * integer (text that cannot be parsed becomes -1) and the LIKE pattern from buildParamPattern.
 * Values are split into numbered rows of at most 255 characters, and a read concatenates every
 * matching row in ParNazwa order. A write first deletes the matching rows and then inserts one row
 * per chunk. Reload entries are ordinary parameters under section "Reload". The group-keyed
 * methods print a trace and throw, and listRecords is unsupported.
 */
package pl.com.galnolix.paramconfig;

import java.util.ArrayList;

import unnamed.DatabaseManager;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.FiscalDataFormat;
import unnamed.Logger2;
import unnamed.MessageException;
import unnamed.ParamKind;
import unnamed.ParamMapStore;
import unnamed.ParameterKey;
import unnamed.PrintFormatException;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.ShiftException;
import unnamed.SqlDbQueries;
import unnamed.StringUtils;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.ValueStore;
import unnamed.DataException;

class SimpleConfigManager extends ParamMapStore
    implements ValueStore, ConfigContext {

    /**
     * Hands the connection source and the log to ParamMapStore, which provides connection and
     * resolveParamName.
     */
    SimpleConfigManager(DatabaseManager connection,
                        Logger2 log) throws
            PrintFormatException {
        super(connection,
                                              log);
    }

    /**
     * Always throws; station groups are not supported by this store.
     */
    @Override
    public ArrayList listRecords(boolean fiscalOnly) throws ShiftException {
        throw new ShiftException(DocumentSelection.getMessages().getString("TCfSimpleConfigManager.Grupy_kas_nie_są_obsługiwane"));
    }

    /**
     * Lists active stations from Kasa. fiscalOnly is ignored. Enum names become a quoted IN list;
     * for example, two formats A and B give "'A', 'B'". Rows must also have Rodzaj 3 and Aktywny
     * 1, and are ordered by Numer. Any failure becomes ShiftException, and the iterator is closed
     * in finally either way.
     */
    @Override
    public RefreshableView exportRecords(boolean fiscalOnly,
                                         FiscalDataFormat[] formats) throws ShiftException {
        ArrayList list = new ArrayList();
        RefreshableView rows = null;
        try {
            String types = "";
            if ((formats == null)
                    || (formats.length == 0)) {
                // No formats means a single fixed type.
                types = "'DF_PC_POS_7'";
            } else {
                for (int i = 0; i < formats.length; i++) {
                    types += "'" + formats[i].name() + "'";
                    if (i < formats.length - 1) {
                        types += ", ";
                    }
                }
            }
            String query = "SELECT * FROM Kasa "
                    + "WHERE Typ IN (" + types + ") "
                    + "AND Rodzaj = 3 "
                    + "AND Aktywny = 1 "
                    + "ORDER BY Numer";
            rows = SqlDbQueries.openRowIterator(connection.getConnection(),
                    query,
                    new ArrayList(),
                    (RowTransformer) null,
                    true);
            // Each row is converted to the common station record shape before being added to the
            // returned cursor.
            while (rows.next()) {
                FieldAccessor model = rows.getModel();
                FieldAccessor dest = toKasaRecord(model);
                list.add(dest);
            }
        } catch (Exception ex) {
            throw new ShiftException(DocumentSelection.getMessages().getString("TCfSimpleConfigManager.Blad_odczytu_listy_kas_z_tabeli_kasa"), ex);
        } finally {
            if (rows != null) {
                rows.close();
            }
        }
        return DataUtils.asCursor(list);
    }

    /**
     * Only KasaId, Nazwa and Numer come from the row. The group and stock ids, kind, type and
     * premium type are 0, and the record is not deleted. StationName is the number's text; for
     * example, Numer 12 gives "12".
     */
    private FieldAccessor toKasaRecord(FieldAccessor row) throws DataException {
        FieldStruct dest = new FieldStruct();
        final int kasaId = row.getInteger("KasaId");
        final String name = row.getString("Nazwa");
        final int number = row.getInteger("Numer");
        final UdrIdFactory factory = UdrIdFactoryProvider.create();
        dest.setIdentifier("PrinterId", factory.intId(kasaId));
        dest.setIdentifier("PosGroupid", factory.intId(0));
        dest.setIdentifier("StockId", factory.intId(0));
        dest.setInteger("Number", number);
        dest.setString("Name", name);
        dest.setInteger("Kind", 0);
        dest.setInteger("Type", 0);
        dest.setBoolean("IsDeleted", false);
        dest.setString("StationName", String.valueOf(number));
        dest.setInteger("PosPremiumType", 0);
        return dest;
    }

    /**
     * Concatenates ParWartosc of all rows matching the pattern. For example, chunk rows "abc" and
     * "de" give "abcde".
     */
    @Override
    public String readValue(String posId,
                            String section,
                            String name) throws MessageException {
        try {
            String searchName = buildParamPattern(section, name);
            ArrayList values = new ArrayList();
            values.add(SqlDbQueries.paramInteger(
                    "KasaId",
                    StringUtils.toInt(posId, -1)));
            values.add(SqlDbQueries.paramString(
                    "ParNazwa",
                    searchName));
            RefreshableView rows = SqlDbQueries.openRowIterator(connection.getConnection(),
                    "SELECT * FROM KasPar "
                    + "WHERE KasaId = :KasaId AND ParNazwa LIKE :ParNazwa "
                    + "ORDER BY ParNazwa",
                    values,
                    (RowTransformer) null,
                    true);
            try {
                StringBuilder result = new StringBuilder();
                FieldAccessor model = null;
                while (rows.next()) {
                    model = rows.getModel();
                    result.append(model.getString("ParWartosc"));
                }
                // No rows matched. This MessageException is caught by the outer catch and
                // rewrapped, so callers see the read-error message with the "missing" message as
                // its cause.
                if (model == null) {
                    throw new MessageException(DocumentSelection.getMessages().getString("TCfSimpleConfigManager.Brak_w_bazie_parametru_o_nazwie") + name);
                }
                return result.toString();
            } finally {
                if (rows != null) {
                    rows.close();
                }
            }
        } catch (Exception ex) {
            throw new MessageException(DocumentSelection.getMessages().getString("TCfSimpleConfigManager.Blad_podczas_odczytu_parametru") + name, ex);
        }
    }

    /**
     * Deleting first keeps a shorter value from leaving stale rows behind. For example, a
     * 600-character value is stored as rows of 255, 255 and 90 characters; a later 100-character
     * value deletes all three rows and inserts one.
     */
    @Override
    public void writeValue(String posId,
                           String section,
                           String name,
                           String value) throws ShiftException {
        try {
        	String searchName = buildParamPattern(section, name);
	        ArrayList values = new ArrayList();
	        values.add(SqlDbQueries.paramInteger(
	                "KasaId",
	                StringUtils.toInt(posId, -1)));
	        values.add(SqlDbQueries.paramString(
	                "ParNazwa",
	                searchName));
	        SqlDbQueries.executeWrite(
	                connection.getConnection(),
	                "DELETE FROM KasPar where "
	                + "KasaId = :KasaId AND ParNazwa LIKE :ParNazwa",
	                values,
	                "",
	                true);
            ParameterKey[] keys = buildParamRows(section, name, value);
            for (ParameterKey key: keys) {
                // The parameter list is reused for each insert, so it must be cleared before each
                // chunk's values are added.
                values.clear();
                values.add(SqlDbQueries.paramInteger(
                        "KasaId",
                        StringUtils.toInt(posId, -1)));
                values.add(SqlDbQueries.paramString(
                        "ParNazwa",
                        key.getKey()));
                values.add(SqlDbQueries.paramString(
                        "ParWartosc",
                        key.getValue()));
                SqlDbQueries.executeWrite(
                        connection.getConnection(),
                        "INSERT INTO KasPar "
                        + "(KasaId, ParNazwa, ParWartosc) "
                        + "VALUES (:KasaId, :ParNazwa, :ParWartosc)",
                        values,
                        "",
                        true);
            }
        } catch (Exception ex) {
            throw new ShiftException(DocumentSelection.getMessages().getString("TCfSimpleConfigManager.Blad_podczas_zapisu_parametru") + name, ex);
        }
    }

    /**
     * Removes every chunk row of one parameter. A failure reports the same write-error message
     * that writeValue uses.
     */
    @Override
    public void deleteValue(String posNo,
                            String section,
                            String name) throws ShiftException {
        try {
        	String searchName = buildParamPattern(section, name);
	        ArrayList values = new ArrayList();
	        values.add(SqlDbQueries.paramInteger(
	                "KasaId",
	                StringUtils.toInt(posNo, -1)));
	        values.add(SqlDbQueries.paramString(
	                "ParNazwa",
	                searchName));
	        SqlDbQueries.executeWrite(
	                connection.getConnection(),
	                "DELETE FROM KasPar where "
	                + "KasaId = :KasaId AND ParNazwa LIKE :ParNazwa",
	                values,
	                "",
	                true);
        } catch (Exception ex) {
            throw new ShiftException(DocumentSelection.getMessages().getString("TCfSimpleConfigManager.Blad_podczas_zapisu_parametru") + name, ex);
        }
    }

    /**
     * Deletes rows by a wider mask. The pattern always ends in "/%", so dropping two characters
     * and adding "%" turns "P7/s/n/%" into "P7/s/n%". That also removes names that merely start
     * with n, such as "nX".
     */
    @Override
    public void renameValue(String posNo, String section, String name) throws ShiftException {
        try {
        	String searchName = buildParamPattern(section, name);
            if (searchName.endsWith("/%")) {
                searchName =  StringUtils.dropLastChar(StringUtils.dropLastChar(searchName)) + "%";
            }
	        ArrayList values = new ArrayList();
	        values.add(SqlDbQueries.paramInteger(
	                "KasaId",
	                StringUtils.toInt(posNo, -1)));
	        values.add(SqlDbQueries.paramString(
	                "ParNazwa",
	                searchName));
	        SqlDbQueries.executeWrite(
	                connection.getConnection(),
	                "DELETE FROM KasPar where "
	                + "KasaId = :KasaId AND ParNazwa LIKE :ParNazwa",
	                values,
	                "",
	                true);
        } catch (Exception ex) {
            throw new ShiftException(DocumentSelection.getMessages().getString("TCfSimpleConfigManager.Blad_podczas_zapisu_parametru") + name, ex);
        }
    }

    @Override
    public void deleteValueForKey(Value2 timestamp, String section, String name) throws ShiftException {
        System.out.println(String.format("%s (%s) %s/%s",
                "(POSGROUP)removeParam",
                timestamp.toString(),
                section,
                name));
        throw new ShiftException(DocumentSelection.getMessages().getString("TCfSimpleConfigManager.Usuwanie_parametru_przez_wskazanie_grupy_nie_jest_obslugiwane"));
    }

    @Override
    public void renameValueForKey(Value2 timestamp, String section, String name) throws ShiftException {
        System.out.println(String.format("%s (%s) %s/%s",
                "(POSGROUP)removeParamGroupByMask",
                timestamp.toString(),
                section,
                name));
        throw new ShiftException(DocumentSelection.getMessages().getString("TCfSimpleConfigManager.Usuwanie_parametru_przez_wskazanie_grupy_nie_jest_obslugiwane"));
    }

    /**
     * posNo is not used. Returns true when the ALL_PARAMS entry under "Reload" can be read for the
     * timestamp's text as station id; any read failure, including a missing row, gives false.
     */
    @Override
    public boolean hasEntry(String posNo,
                            Value2 timestamp) {
        try {
            this.readValue(timestamp.toString(),
                                         "Reload",
                                         ParamKind.ALL_PARAMS.toString());
            return true;
        } catch (MessageException ex) {
            return false;
        }
    }

    /**
     * Same layout as hasEntry expects: the timestamp's text is the station id, paramKind's text is
     * the key under "Reload", and the value is the current time as ISO text.
     */
    @Override
    public void storeEntry(String posNo,
                         ParamKind paramKind,
                         Value2 timestamp) throws ShiftException {
        String paramValue = DateFactory.now().toIsoString();
        this.writeValue(timestamp.toString(),
                              "Reload",
                              paramKind.toString(),
                              paramValue);
    }

    /**
     * Always throws after printing the group, section and name.
     */
    @Override
    public String readValueForKey(Value2 timestamp,
            String section,
            String name) throws MessageException {
        System.out.println(String.format("%s (%s) %s/%s",
                "(POSGROUP)readConfigValue",
                timestamp.toString(),
                section,
                name));
        throw new MessageException(DocumentSelection.getMessages().getString("TCfSimpleConfigManager.Odczyt_parametru_przez_wskazanie_grupy_nie_jest_obslugiwany"));
    }

    /**
     * Always throws after printing the key and value; nothing is written.
     */
    @Override
    public void writeValueForKey(Value2 timestamp,
            String section,
            String name,
            String value) throws ShiftException {
            System.out.println(String.format("%s (%s) %s/%s=%s",
                    "(POSGROUP)writeConfigValue",
                    timestamp.toString(),
                    section,
                    name,
                    value));
        throw new ShiftException(DocumentSelection.getMessages().getString("TCfSimpleConfigManager.Zapis_parametru_przez_wskazanie_grupy_nie_jest_obslugiwany"));
    }

    // Splits the value into rows of at most 255 characters, numbered from 1
    private ParameterKey[] buildParamRows(String section, String name, String value) throws
            PrintFormatException {
        String[] values = StringUtils.splitIntoChunks(value, 255);
        int count = values.length;
        ParameterKey[] rows = new ParameterKey[count];
        for (int index = 0; index < count; index++) {
            // Row numbers start at 1, and only the final chunk is flagged as last; with three
            // chunks the rows are numbered 1, 2 and 3, and only row 3 is flagged.
            ParameterKey currentRow = new ParameterKey(this,
                    section,
                    name,
                    values[index],
                    index + 1,
                    (index == count - 1));
            rows[index] = currentRow;
        }
        return rows;
    }

    // LIKE pattern matching all stored rows of the parameter
    private String buildParamPattern(String section, String name) {
    	// The section and name are passed through resolveParamName with limits 7 and 40 before
    	// they go into the pattern.
    	String sectionName = resolveParamName(section, 7);
        String keyName = resolveParamName(name, 40);
        // In the format, "%%" gives a literal "%", so the result is "P7/<section>/<name>/%". That
        // matches every chunk row of the parameter.
        return String.format("P7/%s/%s/%%", sectionName, keyName);
    }
}
