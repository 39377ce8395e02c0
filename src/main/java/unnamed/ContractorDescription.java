/*
 * Maps one row of the KontrOpis table, keyed by the pair KontrId and Znaczenie, onto the ParamBase
 * field map and reads or writes it through SqlDbQueries. Both constructors build the map with the
 * same three fields, either empty or taken from a fetched row. save decides between update and
 * insert by first looking for the key pair. Static finders return one object or a list for a
 * contractor, and a static delete removes one pair. Each database method closes the connection
 * only when its close flag is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opis kontrahenta (tabela KontrOpis): tekst zapisany dla danego znaczenia
 *
 */
public class ContractorDescription extends ParamBase implements Cloneable {

    /**
     * The composite key; save uses it to pick the lookup parameters and the where clause of the
     * update, so both columns must be set before an update.
     */
    private static String[] keyColumns = new String[]{"KontrId", "Znaczenie"};
    private static String tableName = "KontrOpis";

    public ContractorDescription() {
        fillFromResult(new FieldStruct());
    }

    public ContractorDescription(FieldAccessor rowStruct) {
        fillFromResult(rowStruct);
    }

    public void setKontrId(int value) {
        setInteger("KontrId", value);
    }

    public void setMeaning(int value) {
        setInteger("Znaczenie", value);
    }

    public int getMeaning() {
        return getInteger("Znaczenie");
    }

    public void setText(String value) {
        setString("Tekst", value);
    }

    public String getText() {
        return getString("Tekst");
    }

    /**
     * params is replaced by a new map, so nothing from an earlier state survives; the fields are
     * marked saved only after all three are defined.
     */
    private void fillFromResult(FieldAccessor rowStruct) {
        this.params = new HashMap();
        defineInteger("KontrId", rowStruct);
        defineInteger("Znaczenie", rowStruct);
        defineString("Tekst", rowStruct);
        super.markAllSaved();
    }

    /**
     * With checkExists false this always inserts and never looks for an existing row with the same
     * key pair.
     */
    public void save(boolean checkExists, DbConnection connection, boolean close) throws SqlParseException, DataException {
        try {
            if (checkExists) {
                // Only the key fields become parameters here, and the same list is bound to the
                // update below.
                ArrayList params = this.listFieldsFiltered(true, keyColumns);
                String sql = "select KontrId from " + tableName + " where KontrId = :dKontrId and Znaczenie = :dZnaczenie";
                boolean found = false;
                FieldAccessor rowStruct = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
                if (rowStruct != null) {
                    found = true;
                }

                if (found) {
                    sql = this.buildUpdateSql(true, tableName, keyColumns, new String[0]);
                    SqlDbQueries.executeWrite(connection, sql, params, "", false);
                } else {
                    // The insert binds every field from listFields(false) rather than the key-only
                    // list.
                    sql = this.buildInsertSql(tableName, new String[0]);
                    SqlDbQueries.executeWrite(connection, sql, this.listFields(false), "", false);
                }
            } else {
                String sql = this.buildInsertSql(tableName, new String[0]);
                SqlDbQueries.executeWrite(connection, sql, this.listFields(false), "", false);
            }
            // resetAll runs only after a successful write; on an exception it is skipped, while
            // finally still closes the connection when asked.
            this.resetAll();

        } finally {
            if (close) {
                connection.close();
            }
        }
    }

    @Override
    public Object clone() {
        // The copy starts from the empty constructor and then receives this object's field values
        // through copyInto.
        ContractorDescription clone = new ContractorDescription();
        super.copyInto(clone.params);
        return clone;
    }

    /**
     * Returns null when no row matches; the close flag goes straight to readStructOrNull and is
     * not handled here.
     */
    public static ContractorDescription findByKeyAndMeaning(DbConnection connection, int customerId, int meaning, boolean close) throws SqlParseException {
        ContractorDescription description = null;
        ArrayList params = SqlDbQueries.newParamList();
        String sql = "select * from " + tableName + " where KontrId = :dKontrId and Znaczenie = :dZnaczenie";
        params.add(SqlDbQueries.paramInt("dKontrId", customerId));
        params.add(SqlDbQueries.paramInt("dZnaczenie", meaning));
        FieldAccessor rowStruct = SqlDbQueries.readStructOrNull(connection, sql, params, null, close);
        if (rowStruct != null) {
            description = new ContractorDescription(rowStruct);
        }
        return description;
    }

    public static ArrayList findByKeyAndMeanings(DbConnection connection, int customerId, int[] meaning, boolean close) throws SqlParseException {

        ArrayList adresList = new ArrayList();
        try {
            ArrayList params = SqlDbQueries.newParamList();

            // The meaning codes are written into the SQL text, not bound; for {21, 22} the clause
            // ends "Znaczenie in (21,22)". Only KontrId is a bound parameter.
            String tmp = "select * from " + ContractorDescription.tableName + " where KontrId = :dKontrId and Znaczenie in (";
            for (int i = 0; i < meaning.length; i++) {
                if (i > 0) {
                    tmp += ",";
                }
                tmp += Integer.toString(meaning[i]);
            }
            tmp += ")";

            params.add(SqlDbQueries.paramInt("dKontrId", customerId));
            RefreshableView iter = SqlDbQueries.openRowIterator(connection, tmp, params, (RowTransformer) null, false);
            // The loop condition is next, and close is called only after the loop ends.
            while (iter.next()) {
                adresList.add(new ContractorDescription(iter.getModel()));
            }
            iter.close();


        } catch (Throwable e) {
            // Any failure, including one from the row loop, is rethrown as SqlParseException with
            // the original as cause, and finally still closes the connection when asked.
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (close) {
                connection.close();
            }
        }
        return adresList;
    }

    /**
     * Takes boxed Integer values and binds them with paramInteger, unlike the finders, which take
     * int; close is passed on to executeWrite.
     */
    public static void deleteByKeyAndMeaning(DbConnection connection, Integer customerId, Integer meaning, boolean close) throws SqlParseException, DataException {
        String sql = "delete from KontrOpis where KontrId = :dKontrId and Znaczenie = :dZnaczenie";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInteger("dKontrId", customerId));
        params.add(SqlDbQueries.paramInteger("dZnaczenie", meaning));
        SqlDbQueries.executeWrite(connection, sql, params, "", close);

    }
}
