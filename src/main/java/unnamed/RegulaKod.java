/*
 * Represents a RegulaKod row keyed by RegulaId, Kod and Znaczenie, with Ilosc, Cena and Parametr
 * as data held in the ParamBase field map. Static methods open a cursor over, or delete, every row
 * of one rule, and save writes a single instance back by update or insert. isSameRegula compares
 * two instances field by field. isSameRegulaList builds on it to tell whether two lists hold the
 * same keyed rows, regardless of order. The static tableExists flag is filled by checkTable and
 * stays false until then.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;

public class RegulaKod extends ParamBase implements Cloneable {

    private static boolean tableExists = false;

    /**
     * Key passed to buildUpdateSql in save; the existence query in save matches the same three
     * columns.
     */
    private String[] keyColumns = {"RegulaId", "Kod", "Znaczenie"};
    private String[] valueColumns = new String[]{};

    private String tableName = "RegulaKod";

    public static boolean isTableExists() {
        return tableExists;
    }

    public static void checkTable(DbConnection connection, boolean closeAfterWards) throws DataException {
        tableExists = SqlDbQueries.tableExists("RegulaKod", connection, closeAfterWards);
    }

    public RegulaKod() {
        fill(new FieldStruct());
    }

    public RegulaKod(FieldAccessor row) {
        fill(row);
    }

    /**
     * Calls the no-argument constructor first so the field map exists before the six setters write
     * into it.
     */
    public RegulaKod(Integer regulaId, String kod, int znaczenie, INumber ilosc, INumber cena, Integer parametr) {
        this();

        setRegulaId(regulaId);
        setKod(kod);
        setZnaczenie(znaczenie);
        setIlosc(ilosc);
        setCena(cena);
        setParametr(parametr);
    }

    public void setRegulaId(Integer regulaId) {
        setInteger("RegulaId", regulaId);
    }

    /**
     * The int return type unboxes the stored Integer, so a missing value throws
     * NullPointerException.
     */
    public int getRegulaId() {
        return getInteger("regulaId");
    }

    public void setKod(String kod) {
        setString("kod", kod);
    }

    public String getKod() {
        return getString("kod");
    }

    public void setZnaczenie(int znaczenie) {
        setInteger("Znaczenie", znaczenie);
    }

    public int getZnaczenie() {
        return getInteger("Znaczenie");
    }

    public void setIlosc(INumber ilosc) {
        setNumber("Ilosc", ilosc);
    }

    public INumber getIlosc() {
        return getNumber("Ilosc");
    }

    public void setCena(INumber cena) {
        setNumber("Cena", cena);
    }

    public INumber getCena() {
        return getNumber("Cena");
    }

    public void setParametr(Integer parametr) {
        setInteger("Parametr", parametr);
    }

    public Integer getParametr() {
        return getInteger("Parametr");
    }

    private void fill(FieldAccessor row) {
        params = new HashMap();

        defineInteger("RegulaId", row);
        defineString("Kod", row);
        defineInteger("Znaczenie", row);
        defineNumber("Ilosc", row);
        defineNumber("Cena", row);
        defineInteger("Parametr", row);

        super.markAllSaved();
    }

    /**
     * Returns an open cursor over every row of the rule for the caller to iterate; closeAfterWards
     * is passed to openRowIterator unchanged.
     */
    public static RefreshableView selectByRegulaId(DbConnection connection, int regulaId, boolean closeAfterWards) throws SqlParseException {
        String sql = "SELECT * FROM RegulaKod WHERE regulaId= :regulaId";

        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("regulaId", regulaId));

        return SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer) null, closeAfterWards);
    }

    /**
     * Removes all rows of the rule, whatever their Kod or Znaczenie.
     */
    public static void deleteByRegulaId(DbConnection connection, int regulaId, boolean closeAfter) throws SqlParseException {
        String sql = "DELETE from RegulaKod WHERE RegulaId = :dRegulaId";

        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dRegulaId", regulaId));

        SqlDbQueries.executeWrite(connection, sql, params, "", closeAfter);
    }

    // Updates the row when it already exists, otherwise inserts it
    public void save(boolean useCaching, DbConnection connection, boolean closeAfter) throws SqlParseException, DataException {
        DbConnection aConnection = connection;

        try {
            // Without useCaching every call inserts, with no check for an existing row with the
            // same key.
            if (useCaching) {
                ArrayList params = listFields(false);
                String cSql = "SELECT RegulaId FROM " + this.tableName + " WHERE RegulaId = :dRegulaId AND Kod = :dKod AND Znaczenie = :dZnaczenie";

                boolean recordExists = false;
                if (SqlDbQueries.readStructOrNull(aConnection, cSql, params, (RowTransformer) null, false) != null) {
                    recordExists = true;
                }
                if (recordExists) {
                    // Reuses the parameter list built for the lookup, while the insert branch asks
                    // listFields for a fresh one.
                    SqlDbQueries.executeWrite(aConnection, this.buildUpdateSql(true, tableName, this.keyColumns, this.valueColumns), params, "", false);
                } else {
                    SqlDbQueries.executeWrite(aConnection, this.buildInsertSql(tableName, this.valueColumns, this.keyColumns), listFields(false), "", false);
                }
            } else {
                SqlDbQueries.executeWrite(aConnection, this.buildInsertSql(tableName, this.valueColumns, this.keyColumns), listFields(false), "", false);
            }
            // Reached only when the write succeeded.
            resetAll();
        } finally {
            if (closeAfter) {
                aConnection.close();
            }
        }
    }

    @Override
    public Object clone() {
        RegulaKod newCopy = new RegulaKod();
        super.copyInto(newCopy.params);
        return newCopy;
    }

    /**
     * Returns false at the first differing field, checking the three key fields before Ilosc, Cena
     * and Parametr; the equals helpers come from ParamBase.
     */
    public static boolean isSameRegula(RegulaKod regula1, RegulaKod regula2) {
        if (!equalsInteger(regula1.getRegulaId(), regula2.getRegulaId())) {
            return false;
        }
        if (!equalsString(regula1.getKod(), regula2.getKod())) {
            return false;
        }
        if (!equalsInteger(regula1.getZnaczenie(), regula2.getZnaczenie())) {
            return false;
        }
        if (!equalsNumber(regula1.getIlosc(), regula2.getIlosc())) {
            return false;
        }
        if (!equalsNumber(regula1.getCena(), regula2.getCena())) {
            return false;
        }
        if (!equalsInteger(regula1.getParametr(), regula2.getParametr())) {
            return false;
        }
        return true;
    }

    /**
     * Lists of different lengths are rejected at once. Otherwise each list is indexed by a
     * "RegulaId:Kod:Znaczenie" key such as "7:AB:2". The result is true only when both indexes
     * hold the same keys and every paired entry passes isSameRegula.
     */
    public static boolean isSameRegulaList(List regulaList1, List regulaList2) {
        if (regulaList1.size() != regulaList2.size()) {
            return false;
        }

        Map regulaMap1 = new HashMap();
        Map regulaMap2 = new HashMap();
        Iterator iter1 = regulaList1.iterator();
        while (iter1.hasNext()) {
            RegulaKod mark1 = (RegulaKod) iter1.next();
            // A null Kod becomes the text "null" in the key, as string concatenation writes it.
            String mapkey = String.valueOf(mark1.getRegulaId()) + ":" + mark1.getKod() + ":" + String.valueOf(mark1.getZnaczenie());
            // A later entry with the same key replaces an earlier one, so duplicates within a list
            // collapse into one map entry.
            regulaMap1.put(mapkey, mark1);
        }

        Iterator iter2 = regulaList2.iterator();
        while (iter2.hasNext()) {
            RegulaKod mark2 = (RegulaKod) iter2.next();
            String mapkey = String.valueOf(mark2.getRegulaId()) + ":" + mark2.getKod() + ":" + String.valueOf(mark2.getZnaczenie());
            regulaMap2.put(mapkey, mark2);
        }

        // Catches lists of equal length that collapse differently. For example, two entries both
        // keyed "1:X:2" against entries keyed "1:X:2" and "3:Y:0" give map sizes 1 and 2, so the
        // result is false.
        if (regulaMap1.size() != regulaMap2.size()) {
            return false;
        }

        // Every key of the first list must exist in the second, and the two entries under it must
        // match field by field.
        Iterator iter3 = regulaMap1.entrySet().iterator();
        while (iter3.hasNext()) {
            Map.Entry mapEntry1 = (Map.Entry) iter3.next();
            if (!regulaMap2.containsKey(mapEntry1.getKey())) {
                return false;
            }
            RegulaKod mark1 = (RegulaKod) mapEntry1.getValue();
            RegulaKod mark2 = (RegulaKod) regulaMap2.get(mapEntry1.getKey());
            if (!isSameRegula(mark1, mark2)) {
                return false;
            }
        }

        // Repeats the check from the second list's side, comparing each pair with the arguments
        // swapped.
        Iterator iter4 = regulaMap2.entrySet().iterator();
        while (iter4.hasNext()) {
            Map.Entry mapEntry2 = (Map.Entry) iter4.next();
            if (!regulaMap1.containsKey(mapEntry2.getKey())) {
                return false;
            }
            RegulaKod mark2 = (RegulaKod) mapEntry2.getValue();
            RegulaKod mark1 = (RegulaKod) regulaMap1.get(mapEntry2.getKey());
            if (!isSameRegula(mark2, mark1)) {
                return false;
            }
        }

        return true;
    }
}
