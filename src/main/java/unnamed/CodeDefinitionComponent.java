/*
 * Holds one SkladnikDefinicjiKodu row as named fields and moves it between database and memory.
 * Static helpers load all components of one code definition, delete one component, and record
 * whether the table exists. save chooses between update and insert. Every database method closes
 * the connection in a finally block only when dispose is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class CodeDefinitionComponent extends ParamBase implements Cloneable {

    /**
     * Holds the result of the last checkTableExists call, and is false before any call.
     */
    private static boolean tableExists = false;
    private String[] keyColumns = {"DKId", "Kolejnosc" };
    private String[] noColumns = {};
    private String tableName = "SkladnikDefinicjiKodu";

    public static void checkTableExists(DbConnection db, boolean dispose) throws DataException {
        tableExists = SqlDbQueries.tableExists("SkladnikDefinicjiKodu", db, dispose);
    }

    /**
     * Wczytanie skladnikow definicji do mapy
     * @param db
     * @param dkId
     * @param dispose
     */
    public static HashMap loadByCodeDefinition(DbConnection db, int dkId, boolean dispose) {

        // Keys are the order as text, so a component with Kolejnosc 3 is stored under "3". The map
        // stays empty when no row matches.
        HashMap skladniki = new HashMap();

        try {
            RefreshableView iter;
            String sql = "select * from SkladnikDefinicjiKodu where DKId = :dDKId order by Kolejnosc";

            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dDKId", dkId));

            iter = SqlDbQueries.openRowIterator(db, sql, params, null, false);
            // The iterator is read until next reports false; close is called afterwards, but
            // only on the normal path, not when an exception is thrown.
            while (iter.next()) {
                CodeDefinitionComponent skladnikDefinicji = new CodeDefinitionComponent(iter.getModel());
                skladniki.put(Integer.toString(skladnikDefinicji.getOrder()), skladnikDefinicji);
            }
            iter.close();
        } catch (Throwable e) {
            // Any failure, checked or not, is wrapped in a plain Exception with the same message
            // and rethrown without a throws clause.
            throw sneakyThrow(new Exception(e.getMessage(), e));
        } finally {
            if (dispose) db.close();
        }

        return skladniki;
    }

    public static void deleteComponent(DbConnection db, int dkId, int pos, boolean dispose) throws SqlParseException {
        String sql = "delete from SkladnikDefinicjiKodu where DKId = :dDKId and Kolejnosc = :dKolejnosc";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dDKId", dkId));
        params.add(SqlDbQueries.paramInt("dKolejnosc", pos));
        SqlDbQueries.executeWrite(db, sql, params, "", dispose);
    }

    public CodeDefinitionComponent() {
        populate(new FieldStruct());
    }

    public CodeDefinitionComponent(FieldAccessor iter) {
        populate(iter);
    }

    // DKId
    public void setCodeDefinitionId(Integer value) {
        setInteger("DKId", value);
    }

    public Integer getCodeDefinitionId() {
        return getInteger("DKId");
    }

    // Kolejnosc
    public int getOrder() {
        // Unboxes the Integer, so a row with a null Kolejnosc throws NullPointerException here and
        // in loadByCodeDefinition.
        return getInteger("Kolejnosc");
    }

    // Rodzaj
    public Integer getKind() {
        return getInteger("Rodzaj");
    }

    // Dlugosc
    public Integer getLength() {
        return getInteger("Dlugosc");
    }

    // Tekst
    public String getText() {
        return getString("Tekst");
    }

    private void populate(FieldAccessor fields) {
        params = new HashMap();
        defineInteger("DKId", fields);
        defineInteger("Kolejnosc", fields);
        defineInteger("Rodzaj", fields);
        defineInteger("Dlugosc", fields);
        defineString("Tekst", fields, true);
        markAllSaved();
    }

    public void save(boolean mozeIstniec, DbConnection db, boolean dispose) throws SqlParseException, DataException {

        try {
            String sql;

            if (mozeIstniec) {
                // The same parameter list binds the lookup by DKId and Kolejnosc and, when a row
                // is found, the update.
                ArrayList params = listFields(false);
                sql = "select DKId from " + tableName + " where DKId = :dDKId and Kolejnosc = :dKolejnosc";

                FieldAccessor iter = SqlDbQueries.readStructOrNull(db, sql, params, null, false);
                boolean istnieje = (iter != null);

                if (istnieje) {
                    sql = buildUpdateSql(true, tableName, keyColumns, noColumns);
                    SqlDbQueries.executeWrite(db, sql, params, "", false);
                } else {
                    sql = buildInsertSql(tableName, noColumns, keyColumns);
                    SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
                }
            } else {
                // When the caller knows the row is new, the lookup is skipped.
                sql = buildInsertSql(tableName, noColumns, keyColumns);
                SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
            }
            // Reached only after a successful write. On failure the finally block still closes the
            // connection when dispose is true.
            resetAll();
        } finally {
            if (dispose) db.close();
        }
    }

    public Object clone() {
        // The new instance starts from an empty field set and then receives this component's
        // fields through copyInto.
        CodeDefinitionComponent copy = new CodeDefinitionComponent();
        super.copyInto(copy.params);
        return copy;
    }

    // Rzuca wyjatek bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so any Throwable escapes. T is inferred as RuntimeException at the
        // call site, and the return type lets callers write throw so the compiler treats the path
        // as ended.
        throw (T) thrown;
    }
}
