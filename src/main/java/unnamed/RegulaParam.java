/*
 * Represents a RegulaParam row keyed by RegulaId and Znaczenie, carrying an integer Param1 and a
 * text Param2 in the ParamBase field map. Static methods open a cursor over a rule's rows or
 * delete them, either all at once or for one Znaczenie. save writes one instance back by update or
 * insert. isSameRegulaParam compares two instances, treating Param2 values that differ only in
 * leading or trailing whitespace as equal. isSameRegulaParamList uses it to compare two lists as
 * keyed sets. tableExists stays false until checkTable runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegulaParam extends ParamBase implements Cloneable {

    private static boolean tableExists = false;

    /**
     * Key for the update statement built in save; the existence query checks the same two columns.
     */
    private String[] keyColumns = {"RegulaId", "Znaczenie"};
    private String[] valueColumns = new String[]{};

    private String tableName = "RegulaParam";

    public static boolean isTableExists() {
        return tableExists;
    }

    public static void checkTable(DbConnection connection, boolean closeAfterWards) throws DataException {
        tableExists = SqlDbQueries.tableExists("RegulaParam", connection, closeAfterWards);
    }

    /**
     * The returned view is open and left to the caller to iterate; closeAfterWards is handed
     * unchanged to openRowIterator.
     */
    public static RefreshableView selectByRegulaId(DbConnection connection, int regulaId, boolean closeAfterWards) throws SqlParseException {
        String sql = "select * from RegulaParam where RegulaId= :dRegulaId";

        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dRegulaId", regulaId));

        return SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer) null, closeAfterWards);
    }

    /**
     * Removes only the rows matching both the rule and the Znaczenie, leaving the rule's other
     * parameters in place.
     */
    public static void deleteByRegulaAndZnaczenie(DbConnection connection, int regulaId, int znaczenie, boolean closeAfter) throws SqlParseException {
        String sql = "delete from RegulaParam where RegulaId = :dRegulaId and Znaczenie = :dZnaczenie";

        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dRegulaId", regulaId));
        params.add(SqlDbQueries.paramInt("dZnaczenie", znaczenie));

        SqlDbQueries.executeWrite(connection, sql, params, "", closeAfter);
    }

    public static void deleteByRegulaId(DbConnection connection, int regulaId, boolean closeAfter) throws SqlParseException {
        String sql = "DELETE from RegulaParam WHERE RegulaId = :dRegulaId";

        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dRegulaId", regulaId));

        SqlDbQueries.executeWrite(connection, sql, params, "", closeAfter);
    }

    public RegulaParam() {
        fill(new FieldStruct());
    }

    public RegulaParam(FieldAccessor row) {
        fill(row);
    }

    /**
     * Calls the empty constructor first so the field map exists before the setters write into it.
     */
    public RegulaParam(Integer regulaId, int znaczenie, Integer param1, String param2) {
        this();

        setRegulaId(regulaId);
        setZnaczenie(znaczenie);
        setParam1(param1);
        setParam2(param2);
    }

    public void setRegulaId(Integer regulaId) {
        setInteger("RegulaId", regulaId);
    }

    public Integer getRegulaId() {
        return getInteger("RegulaId");
    }

    public void setZnaczenie(int znaczenie) {
        setInteger("Znaczenie", znaczenie);
    }

    /**
     * Unboxes the stored Integer, so a missing Znaczenie throws NullPointerException.
     */
    public int getZnaczenie() {
        return getInteger("Znaczenie");
    }

    public void setParam1(Integer param1) {
        setInteger("Param1", param1);
    }

    public Integer getParam1() {
        return getInteger("Param1");
    }

    public void setParam2(String param2) {
        setString("Param2", param2);
    }

    public String getParam2() {
        return getString("Param2");
    }

    private void fill(FieldAccessor row) {
        params = new HashMap();

        defineInteger("RegulaId", row);
        defineInteger("Znaczenie", row);
        defineInteger("Param1", row);
        // Param2 is the only field here defined with the extra true argument.
        defineString("Param2", row, true);

        super.markAllSaved();
    }

    // Updates the row when it already exists, otherwise inserts it
    public void save(boolean useCaching, DbConnection connection, boolean closeAfter) throws SqlParseException, DataException {
        DbConnection aConnection = connection;

        try {
            // Without useCaching the row is always inserted.
            if (useCaching) {
                ArrayList params = listFields(false);
                String cSql = "select RegulaId from " + tableName + " where RegulaId = :dRegulaId and Znaczenie = :dZnaczenie";

                boolean recordExists = false;
                if (SqlDbQueries.readStructOrNull(aConnection, cSql, params, (RowTransformer) null, false) != null) {
                    recordExists = true;
                }
                // The update reuses the lookup's parameter list; the insert asks listFields for a
                // new one.
                if (recordExists) {
                    SqlDbQueries.executeWrite(aConnection, buildUpdateSql(true, tableName, keyColumns, valueColumns), params, "", false);
                } else {
                    SqlDbQueries.executeWrite(aConnection, buildInsertSql(tableName, valueColumns, keyColumns), listFields(false), "", false);
                }
            } else {
                SqlDbQueries.executeWrite(aConnection, buildInsertSql(tableName, valueColumns, keyColumns), listFields(false), "", false);
            }
            resetAll();
        } finally {
            if (closeAfter) {
                aConnection.close();
            }
        }
    }

    @Override
    public Object clone() {
        RegulaParam newCopy = new RegulaParam();
        super.copyInto(newCopy.params);
        return newCopy;
    }

    /**
     * Returns false at the first difference, checking RegulaId, Znaczenie and Param1 before
     * Param2.
     */
    public static boolean isSameRegulaParam(RegulaParam regula1, RegulaParam regula2) {
        if (!equalsInteger(regula1.getRegulaId(), regula2.getRegulaId())) {
            return false;
        }

        if (!equalsInteger(regula1.getZnaczenie(), regula2.getZnaczenie())) {
            return false;
        }

        if (!equalsInteger(regula1.getParam1(), regula2.getParam1())) {
            return false;
        }

        // Values that differ only in surrounding whitespace count as equal
        if (!equalsString(regula1.getParam2(), regula2.getParam2())) {
            // Reached only when the plain comparison failed; if either side is null, no trimmed
            // comparison is possible and the result is false.
            if ((regula1.getParam2() == null) || (regula2.getParam2() == null)) {
                return false;
            }
            // For example, " 12 " and "12" fail the plain comparison, but both trim to "12", so
            // the pair still matches.
            if (!equalsString(regula1.getParam2().trim(), regula2.getParam2().trim())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true only when both lists have the same length, the same set of "RegulaId:Znaczenie"
     * keys such as "7:3", and matching entries under each key.
     */
    public static boolean isSameRegulaParamList(List regulaParamList1, List regulaParamList2) {
        if (regulaParamList1.size() != regulaParamList2.size()) {
            return false;
        }

        Map regulaMap1 = new HashMap();
        Map regulaMap2 = new HashMap();
        Iterator iter1 = regulaParamList1.iterator();
        while (iter1.hasNext()) {
            RegulaParam mark1 = (RegulaParam) iter1.next();
            String mapkey = String.valueOf(mark1.getRegulaId()) + ":" + String.valueOf(mark1.getZnaczenie());
            // A second entry with the same key replaces the first, so duplicates within a list
            // collapse.
            regulaMap1.put(mapkey, mark1);
        }

        Iterator iter2 = regulaParamList2.iterator();
        while (iter2.hasNext()) {
            RegulaParam mark2 = (RegulaParam) iter2.next();
            regulaMap2.put(String.valueOf(mark2.getRegulaId()) + ":" + String.valueOf(mark2.getZnaczenie()), mark2);
        }

        // Catches equal-length lists that collapse differently; for example, keys "1:2" and "1:2"
        // against "1:2" and "4:0" give map sizes 1 and 2.
        if (regulaMap1.size() != regulaMap2.size()) {
            return false;
        }

        // Each key from the first list must exist in the second, with an entry that passes
        // isSameRegulaParam.
        Iterator iter3 = regulaMap1.entrySet().iterator();
        while (iter3.hasNext()) {
            Map.Entry mapEntry1 = (Map.Entry) iter3.next();
            if (!regulaMap2.containsKey(mapEntry1.getKey())) {
                return false;
            }
            RegulaParam mark1 = (RegulaParam) mapEntry1.getValue();
            RegulaParam mark2 = (RegulaParam) regulaMap2.get(mapEntry1.getKey());
            if (!isSameRegulaParam(mark1, mark2)) {
                return false;
            }
        }

        // The same check from the second list's side, with the arguments swapped.
        Iterator iter4 = regulaMap2.entrySet().iterator();
        while (iter4.hasNext()) {
            Map.Entry mapEntry2 = (Map.Entry) iter4.next();
            if (!regulaMap1.containsKey(mapEntry2.getKey())) {
                return false;
            }
            RegulaParam mark2 = (RegulaParam) mapEntry2.getValue();
            RegulaParam mark1 = (RegulaParam) regulaMap1.get(mapEntry2.getKey());
            if (!isSameRegulaParam(mark2, mark1)) {
                return false;
            }
        }

        return true;
    }
}
