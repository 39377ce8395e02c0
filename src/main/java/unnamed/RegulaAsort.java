/*
 * Holds one RegulaAsort row as a ParamBase field map, plus static queries over that table; the row
 * links a rule to an AsId with a Znaczenie value. Instances are filled through fillFromRow, either
 * empty or from a read row, and written by save. The static methods delete and select rows
 * directly by parameters. A static flag records whether the table exists, and RegulaRecordMapper
 * reads it before querying asort links, so those links stay unloaded until refreshTableExists
 * runs.
 */
package unnamed;

import static unnamed.SqlDbQueries.*;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * na podstawie reguła i znaczenia,
 * Asorty ze zdefiniowanego znaczenia
 */
public class RegulaAsort extends ParamBase implements Cloneable {

    /**
     * Stays false until refreshTableExists is called, and is shared by every instance of the
     * class.
     */
    private static boolean tableExists = false;

    private String[] columns = {
        "RegulaId",
        "AsId",
        "Znaczenie"
    };

    private String[] keyColumns = {};

    private String tableName = "RegulaAsort";

    public static boolean getTableExists() {
        return tableExists;
    }

    public static void refreshTableExists(DbConnection connection, boolean closeConnection) throws DataException {
        tableExists = tableExists("RegulaAsort", connection, closeConnection);
    }

    public RegulaAsort() {
        fillFromRow(new FieldStruct());
    }

    public RegulaAsort(FieldAccessor row) {
        fillFromRow(row);
    }

    public void setRegulaId(int idd) {
        setInteger("RegulaId", idd);
    }

    public int getRegulaId() {
        return getInteger("regulaId");
    }

    public void setAsId(int idd) {
        setInteger("AsId", idd);
    }

    public Integer getAsId() {
        return getInteger("AsId");
    }

    public int getZnaczenie() {
        return getInteger("Znaczenie");
    }

    /**
     * Replaces the field map, so any earlier values are dropped, then defines the three integer
     * fields before marking them all saved.
     */
    private void fillFromRow(FieldAccessor rs) {
        params = new HashMap<>();

        defineInteger("RegulaId", rs);
        defineInteger("AsId", rs);
        defineInteger("Znaczenie", rs);

        super.markAllSaved();
    }

    /**
     * Removes only rows matching all three values, so the rule's other asort links stay in place.
     */
    public static void deleteByKeys(DbConnection connection, int RegulaId, int AsId, int Znaczenie, boolean closeConnection) throws SqlParseException {



        String sql = "delete from RegulaAsort where RegulaId= :dRegulaId and AsId = :dAsId and Znaczenie = :dZnaczenie";

        ArrayList fields = newParamList();
        fields.add(paramInt("dRegulaId", RegulaId));
        fields.add(paramInt("dAsId", AsId));
        fields.add(paramInt("dZnaczenie", Znaczenie));

        executeWrite(connection, sql, fields, "", closeConnection);

    }
    /**
     * The two meaning arguments are bound to the two alternatives of the OR, so (5, 0, 2) returns
     * rule 5's links with Znaczenie 0 or 2, each with its asort name looked up in Asort.
     */
    public static RefreshableView selectByRegulaAndMeaning(DbConnection connection, int regulaId, int inzndczenie, int znaczenie, boolean closeConnection) throws SqlParseException {
        String sql = "SELECT RegulaAsort.AsId, RegulaAsort.Znaczenie, (select A.Nazwa from Asort A where A.AsId=RegulaAsort.AsId) as NazwaAsort FROM RegulaAsort WHERE RegulaAsort.RegulaId= :regulaId AND (RegulaAsort.Znaczenie =:znaczenie OR RegulaAsort.Znaczenie =:znaczenie2) ";

        ArrayList fields = newParamList();
        fields.add(paramInt("RegulaId", regulaId));
        fields.add(paramInt("znaczenie", inzndczenie));
        fields.add(paramInt("znaczenie2", znaczenie));

        return openRowIterator(connection, sql, fields, null, closeConnection);
    }

    public static RefreshableView selectByRegula(DbConnection connection, int regulaId, boolean closeConnection) throws SqlParseException {
        String sql = "select * from RegulaAsort where RegulaId= :dRegulaId";

        ArrayList fields = newParamList();
        fields.add(paramInt("dRegulaId", regulaId));

        return openRowIterator(connection, sql, fields, null, closeConnection);
    }

    /**
     * With update set, the current three values are looked up first; a matching row means nothing
     * is written, otherwise the row is inserted. Every inner call passes false, so the connection
     * stays open until the finally block.
     */
    public void save(boolean update, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
        try {

            if (update) {
                ArrayList all = listFields(false);
                String sql = "select RegulaId from "+tableName+" where RegulaId = :dRegulaId and AsId = :dAsId and Znaczenie = :dZnaczenie";
                boolean doUpdate = false;
                if (readStructOrNull(connection, sql, all, null, false) != null) {
                    doUpdate = true;
                }
                if (!doUpdate) executeWrite(connection, buildInsertSql(this.tableName, this.keyColumns, this.columns), listFields(false), "", false);
            } else {
                executeWrite(connection, buildInsertSql(this.tableName, this.keyColumns, this.columns), listFields(false), "", false);
            }
            resetAll();

        } finally {
            if (closeConnection) connection.close();
        }
    }

    @Override
    public Object clone() {
        // Builds an empty instance and lets copyInto fill its fresh field map with this one's
        // values.
        RegulaAsort clone = new RegulaAsort();
        super.copyInto(clone.params);

        return clone;

    }


}
