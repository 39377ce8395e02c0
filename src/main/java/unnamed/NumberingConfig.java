/*
 * Holds one numbering setting from table NumMag, keyed by TypNumeru and MagId, with a counter
 * Licznik and a Format string. findByKey reads one setting or returns null. save updates the
 * matching row or inserts a new one, and resetAll runs only after a successful write.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class NumberingConfig extends ParamBase implements Cloneable {
    /**
     * Static, so all instances share one key list and table name.
     */
    private static String[] keyNames = {"TypNumeru", "MagId"};
    private static String tableName = "NumMag";

    public void setTypNumeru(int aTypNumeru) {
        setInteger("TypNumeru", aTypNumeru);
    }

    public void setMagId(int aMagId) {
        setInteger("MagId", aMagId);
    }

    public void setLicznik(int aLicznik) {
        setInteger("Licznik", aLicznik);
    }

    public int getLicznik() {
        return getInteger("Licznik");
    }

    public void setFormat(String aFormat) {
        setString("Format", aFormat);
    }

    public String getFormat() {
        return getString("Format");
    }

    public NumberingConfig() {
        populate(new FieldStruct());
    }

    public NumberingConfig(FieldAccessor aDataModel) {
        populate(aDataModel);
    }


    private void populate(FieldAccessor aDataModel) {
        params = new HashMap<>();
        defineInteger("TypNumeru", aDataModel);
        defineInteger("MagId", aDataModel);
        defineInteger("Licznik", aDataModel);
        defineString("Format", aDataModel);
        markAllSaved();
    }


    public void save(boolean aExists, DbConnection aDbConnection, boolean aCloseDb) throws SqlParseException, DataException {
        try {
            if (aExists) {
                // The list built with keyNames serves as parameters for both the select and the
                // update below.
                ArrayList cond = listFieldsFiltered(true, keyNames);
                String SQL =
                        "select TypNumeru from " + tableName + " where " +
                                "TypNumeru = :dTypNumeru and " +
                                "MagId = :dMagId";
                boolean found = SqlDbQueries.readStructOrNull(aDbConnection, SQL, cond,
                                null, false) != null;
                if (found) {
                    SQL = buildUpdateSql(true, tableName, keyNames, new String[0]);
                    SqlDbQueries.executeWrite(aDbConnection, SQL, cond, "", false);
                } else {
                    // Unlike the other classes here, no key list is given to buildInsertSql.
                    SQL = buildInsertSql(tableName, new String[0]);
                    SqlDbQueries.executeWrite(aDbConnection, SQL, listFields(false), "", false);
                }
            } else {
                String SQL = buildInsertSql(tableName, new String[0]);
                SqlDbQueries.executeWrite(aDbConnection, SQL, listFields(false), "", false);
            }
            resetAll();
        } finally {
            // Runs whether or not the write succeeded.
            if (aCloseDb) aDbConnection.close();
        }
    }

    @Override
    public Object clone() {
        NumberingConfig config = new NumberingConfig();
        super.copyInto(config.params);
        return config;
    }

    /**
     * Returns null when no NumMag row has this TypNumeru and MagId; aClose is passed on to
     * readStructOrNull.
     */
    public static NumberingConfig findByKey(DbConnection aDbConnection, int aTyp, int aMagId, boolean aClose) throws SqlParseException {
        NumberingConfig config = null;
        ArrayList params = SqlDbQueries.newParamList();
        String SQL = "select * from " + tableName + " where TypNumeru = :dTypNumeru and MagId = :dMagId";
        params.add(SqlDbQueries.paramInt("dTypNumeru", aTyp));
        params.add(SqlDbQueries.paramInt("dMagId", aMagId));
        FieldAccessor data = SqlDbQueries.readStructOrNull(aDbConnection, SQL, params, null, aClose);
        if (data != null) {
            config = new NumberingConfig(data);
        }
        return config;
    }

}
