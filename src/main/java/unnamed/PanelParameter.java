/*
 * Maps rows of table PanelParam: a string value ParWartosc stored under the name ParNazwa for one
 * PanelId. Static helpers record whether the table exists, delete one parameter, and load all of a
 * panel's parameters into a map keyed by name. save writes a single parameter using PanelId and
 * ParNazwa as the key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class PanelParameter extends ParamBase implements Cloneable {
    /**
     * Shared by all instances; set only by ensureTable.
     */
    private static boolean tabelaUtworzona = false;
    private static String[] czKluczNienul = {"PanelId", "ParNazwa"};
    private static String nazwaTabeli = "PanelParam";

    public static boolean isTableCreated() {
        return tabelaUtworzona;
    }

    /**
     * Errors are printed and swallowed, leaving the flag at its last value.
     */
    public static void ensureTable(DbConnection aDbConnection, boolean aClose) {
        try {
            tabelaUtworzona = SqlDbQueries.tableExists("PanelParam", aDbConnection, aClose);
        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            if (aClose) aDbConnection.close();
        }
    }

    public PanelParameter() {
        populate(new FieldStruct());
    }

    public PanelParameter(FieldAccessor aDataModel) {
        populate(aDataModel);
    }

    public void setPanelId(Integer aPanelId) {
        setInteger("PanelId", aPanelId);
    }

    public String getParNazwa() {
        return getString("ParNazwa");
    }

    private void populate(FieldAccessor aDataModel) {
        params = new HashMap();
        defineInteger("PanelId", aDataModel);
        defineString("ParNazwa", aDataModel);
        defineString("ParWartosc", aDataModel);

        markAllSaved();
    }


    /**
     * aClose goes straight to executeWrite; with no try block here, a failure reaches the caller.
     */
    public static void deleteParam(DbConnection aDbConnection, int aPanelId, String aNazwa, boolean aClose) throws SqlParseException {
        String SQL = "delete from PanelParam where PanelId = :dPanelId and ParNazwa = :dParNazwa";
        ArrayList arrayParam = SqlDbQueries.newParamList();
        arrayParam.add(SqlDbQueries.paramInt("dPanelId", aPanelId));
        arrayParam.add(SqlDbQueries.paramString("dParNazwa", aNazwa));
        SqlDbQueries.executeWrite(aDbConnection, SQL, arrayParam, "", aClose);
    }

    /**
     * Each row becomes a PanelParameter stored under its ParNazwa. A later row with the same name
     * replaces the earlier entry, and no rows give an empty map. Any failure is rethrown as
     * SqlParseException, and the connection is closed in finally when aClose is true.
     */
    public static HashMap loadParams(DbConnection aDbConnection, int aPanelId, boolean aClose) throws SqlParseException {
        HashMap params = new HashMap();
        try {
            String SQL = "select * from PanelParam where PanelId = :dPanelId";
            ArrayList arrayParam = SqlDbQueries.newParamList();
            arrayParam.add(SqlDbQueries.paramInt("dPanelId", aPanelId));
            // false keeps the connection open during the loop; closing it is left to the finally
            // block.
            RefreshableView rset = SqlDbQueries.openRowIterator(aDbConnection, SQL, arrayParam, null, false);

            while (rset.next()) {
                FieldAccessor row = rset.getModel();
                PanelParameter param = new PanelParameter(row);
                params.put(param.getParNazwa(), param);
            }

            rset.close();
        } catch (Throwable e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (aClose) aDbConnection.close();
        }
        return params;
    }

    /**
     * aExists true looks up PanelId with ParNazwa and then updates or inserts; false inserts
     * directly. resetAll runs only after a successful write.
     */
    public void save(boolean aExists, DbConnection aDbConnection, boolean aClose) throws SqlParseException, DataException {
        try {
            String SQL;
            if (aExists) {
                ArrayList cond = listFields(true);
                SQL = "select PanelId from " + nazwaTabeli + " where PanelId = :dPanelId and " +
                        "ParNazwa = :dParNazwa";
                boolean found = SqlDbQueries.readStructOrNull(aDbConnection, SQL, cond, null, false) != null;
                if (found) {
                    SQL = buildUpdateSql(true, nazwaTabeli, czKluczNienul, new String[0]);
                    SqlDbQueries.executeWrite(aDbConnection, SQL, cond, "", false);
                } else {
                    SQL = buildInsertSql(nazwaTabeli, new String[0], czKluczNienul);
                    SqlDbQueries.executeWrite(aDbConnection, SQL, listFields(false), "", false);
                }
            } else {
                SQL = buildInsertSql(nazwaTabeli, new String[0], czKluczNienul);
                SqlDbQueries.executeWrite(aDbConnection, SQL, listFields(false), "", false);
            }

            resetAll();
        } finally {
            if (aClose) aDbConnection.close();
        }
    }

    @Override
    public Object clone() {
        // The new object brings its own map, which copyInto fills from this one.
        PanelParameter obj = new PanelParameter();
        super.copyInto(obj.params);
        return obj;
    }
}
