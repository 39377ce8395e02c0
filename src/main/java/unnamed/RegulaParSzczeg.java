/*
 * Represents a RegulaParSzczeg row keyed by ParId, RegulaId, Kolejnosc and Znaczenie, with Param1
 * to Param3 as data in the ParamBase field map. fromDetail builds one from a RegulaDokSzczeg,
 * taking the ParId from the caller and every other field from the detail. save writes it back by
 * update or insert. Instances expose setters only and have no constructor from a result row.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

public class RegulaParSzczeg extends ParamBase implements Cloneable {

    private static boolean tableExists = false;

    /**
     * Same layout as the RegulaDokSzczeg key with ParId in place of DokId, so a detail copied by
     * fromDetail keeps its RegulaId, Kolejnosc and Znaczenie.
     */
    private static String[] keyColumns = {"ParId", "RegulaId", "Kolejnosc", "Znaczenie"};
    private String[] valueColumns = new String[]{};

    private String tableName = "RegulaParSzczeg";

    public static boolean isTableExists() {
        return tableExists;
    }

    public static void checkTable(DbConnection connection, boolean closeAfterWards) throws DataException {
        tableExists = SqlDbQueries.tableExists("RegulaParSzczeg", connection, closeAfterWards);
    }

    public RegulaParSzczeg() {
        fill(new FieldStruct());
    }

    public void setParId(Integer nParId) {
        setInteger("ParId", nParId);
    }

    public void setRegulaId(Integer nRegulaId) {
        setInteger("RegulaId", nRegulaId);
    }

    public void setKolejnosc(Integer invoiceLineKolejnoscId) {
        setInteger("Kolejnosc", invoiceLineKolejnoscId);
    }

    public void setZnaczenie(Integer nZnaczenie) {
        setInteger("Znaczenie", nZnaczenie);
    }

    public void setParam1(Integer param1Val) {
        setInteger("Param1", param1Val);
    }

    public void setParam2(INumber param2) {
        setNumber("Param2", param2);
    }

    public void setParam3(String param3) {
        setString("Param3", param3);
    }

    /**
     * Values pass from the detail's getters straight into the setters, so a null in the detail
     * stays null here.
     */
    public static RegulaParSzczeg fromDetail(Integer parId, RegulaDokSzczeg detail) {
        RegulaParSzczeg newDetail = new RegulaParSzczeg();

        newDetail.setParId(parId);
        newDetail.setRegulaId(detail.getRegulaId());
        newDetail.setKolejnosc(detail.getKolejnosc());
        newDetail.setZnaczenie(detail.getZnaczenie());
        newDetail.setParam1(detail.getParam1());
        newDetail.setParam2(detail.getParam2());
        newDetail.setParam3(detail.getParam3());

        return newDetail;
    }

    /**
     * Creates a new field map and defines all seven columns before marking them saved.
     */
    private void fill(FieldAccessor row) {
        params = new HashMap();

        defineInteger("ParId", row);
        defineInteger("RegulaId", row);
        defineInteger("Kolejnosc", row);
        defineInteger("Znaczenie", row);
        defineInteger("Param1", row);
        defineNumber("Param2", row);
        defineString("Param3", row);

        markAllSaved();
    }

    // Updates the row when it already exists, otherwise inserts it
    public void save(boolean useCaching, DbConnection connection, boolean closeAfter) throws SqlParseException, DataException {
        DbConnection aConnection = connection;

        try {
            // Without useCaching the row is always inserted.
            if (useCaching) {
                ArrayList params = listFields(false);
                String cSql = "SELECT ParId FROM " + tableName + " WHERE ParId = :dParId AND RegulaId = :dRegulaId AND Kolejnosc = :dKolejnosc AND Znaczenie = :dZnaczenie";

                boolean recordExists = false;
                // The lookup binds all current field values, so ParId and the three other key
                // fields must be set first.
                if (SqlDbQueries.readStructOrNull(aConnection, cSql, params, (RowTransformer) null, false) != null) {
                    recordExists = true;
                }
                if (recordExists) {
                    SqlDbQueries.executeWrite(aConnection, buildUpdateSql(true, tableName, keyColumns, valueColumns), params, "", false);
                } else {
                    SqlDbQueries.executeWrite(aConnection, buildInsertSql(tableName, valueColumns, keyColumns), listFields(false), "", false);
                }
            } else {
                SqlDbQueries.executeWrite(aConnection, buildInsertSql(tableName, valueColumns, keyColumns), listFields(false), "", false);
            }
            // Skipped when a write throws.
            resetAll();
        } finally {
            if (closeAfter) {
                aConnection.close();
            }
        }
    }

    @Override
    public Object clone() {
        // Only the field values are copied into the new instance.
        RegulaParSzczeg newCopy = new RegulaParSzczeg();
        super.copyInto(newCopy.params);
        return newCopy;
    }

}
