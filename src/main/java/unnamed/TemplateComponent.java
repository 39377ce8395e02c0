/*
 * Maps one SkladnikWzorca row, a component of a product template, and tracks which optional
 * columns the database has. initialize records whether the table exists, then detects five
 * optional columns into static flags. populate and setCentralId read those flags, so initialize
 * must run before instances are made. findIdByCentrId turns a central component id into the local
 * SkWzId, and findChanged returns changed components merged with their TowarSkladnika rows. save
 * stores one component as an update or insert.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TemplateComponent extends ParamBase implements Cloneable {

    /**
     * These static flags are shared by all instances, and each is only ever set to true.
     */
    private static boolean tableExists = false;
    private static boolean hasCentrSkWzId = false;
    private static boolean hasWyborWielu = false;
    private static boolean hasCzyDodatek = false;
    private static boolean hasRozneCeny = false;
    private static boolean hasWyliczenieCeny = false;
    private String[] keyColumns = {"SkWzId" };
    /**
     * Passed to buildUpdateSql and buildInsertSql, where the other row classes pass an empty
     * array.
     */
    private String[] changeColumns = {"Zmiana"};
    private static String tableName = "SkladnikWzorca";

    public static boolean isTableExists() { return tableExists; }

    public static void initialize(DbConnection db, boolean dispose) {
        try {
            // The table check must come first, because detectOptionalColumns returns early while
            // tableExists is false.
            tableExists = SqlDbQueries.tableExists(tableName, db, false);
            detectOptionalColumns(db, false);
        } catch (Throwable ex) {
            // bledy sprawdzania tabeli sa pomijane
        } finally {
            // Both inner calls get dispose false, so the connection is closed at most once, here.
            if (dispose) db.close();
        }
    }

    public static void detectOptionalColumns(DbConnection db, boolean dispose) throws DataException {
        try {
            // Without the table no flag is set, but the finally block still runs and may close the
            // connection.
            if (!tableExists) return;

            HashSet columnNames = SqlDbQueries.getColumnNames(db, tableName, false);
            // Names are matched in lower case against the set from getColumnNames.
            if (columnNames.contains("centrskwzid"))
                hasCentrSkWzId = true;
            if (columnNames.contains("wyborwielu"))
                hasWyborWielu = true;
            if (columnNames.contains("czydodatek"))
                hasCzyDodatek = true;
            if (columnNames.contains("rozneceny"))
                hasRozneCeny = true;
            if (columnNames.contains("wyliczenieceny"))
                hasWyliczenieCeny = true;
        } catch (SqlParseException ex) {
            ex.printStackTrace();
        } finally {
            if (dispose) db.close();
        }
    }

    public static Integer findIdByCentrId(DbConnection db, Integer centrSkWzId, boolean dispose) {

        Integer skWzId = null;

        try {
            String sql = "select * from SkladnikWzorca where CentrSkWzId = :dCentrSkWzId";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInteger("dCentrSkWzId", centrSkWzId));
            // The mapper narrows each row to SkWzId and CentrSkWzId. Errors are rethrown, so
            // null is returned only when no row matches.
            FieldAccessor fields = SqlDbQueries.readStructOrNull(db, sql, params, new TemplateComponentMapper(), false);

            if (fields != null) {
                // Only SkWzId is read, and the mapper's CentrSkWzId column goes unused here.
                skWzId = fields.getInteger("SkWzId");
            }
        } catch (SqlParseException ex) {
            // Both checked exceptions are rethrown unchanged and unwrapped, and runtime errors are
            // not caught at all.
            throw sneakyThrow(ex);
        } catch (DataException ex) {
            throw sneakyThrow(ex);
        } finally {
            if (dispose) db.close();
        }

        return skWzId;
    }

    public TemplateComponent() {
        populate(new FieldStruct());
    }

    public TemplateComponent(FieldAccessor iter) {
        populate(iter);
    }

    public void setId(Integer value) {
        setInteger("SkWzId", value);
    }

    public Integer getId() {
        return getInteger("SkWzId");
    }

    /**
     * Produkt, ktory reprezentuje ten skladnik
     * @param value
     */
    public void setProductId(Integer value) {
        setInteger("TowIdWzorca", value);
    }

    /**
     * Oryginal Id skladnika wzorca w centralnym MM
     * @param value
     */
    public void setCentralId(Integer value) {
        // Without the CentrSkWzId column the value is dropped silently, since populate never
        // defined that field.
        if (!hasCentrSkWzId) {
            return;
        }

        setInteger("CentrSkWzId", value);
    }

    private void populate(FieldAccessor fields) {
        params = new HashMap();
        defineInteger("SkWzId", fields);
        defineInteger("TowIdWzorca", fields);
        defineString("Nazwa", fields);
        defineInteger("Kolejnosc", fields);
        defineNumber("Ilosc", fields);
        defineNumber("Cena", fields);
        defineInteger("Obowiazkowy", fields);
        defineInteger("Aktywny", fields);
        // Zmiana is the timestamp that findChanged compares against the given date.
        defineTimestamp("Zmiana", fields);
        // CentrSkWzId and the four newer columns are defined only when detected, so a component
        // built before initialize lacks them.
        if (hasCentrSkWzId) defineInteger("CentrSkWzId", fields);
        // nowe kolumny
        if (hasWyborWielu) defineInteger("WyborWielu", fields);
        if (hasCzyDodatek) defineInteger("CzyDodatek", fields);
        if (hasRozneCeny) defineInteger("RozneCeny", fields);
        if (hasWyliczenieCeny) defineInteger("WyliczenieCeny", fields);
        markAllSaved();
    }

    /**
     * Skladnik wzorca zostal zmieniony wzgledem podanej daty (tzn @Zmiana> @PodanaData)
     * @param db
     * @param data
     * @param sklepId Jesli podany to filtrowanie po SklepFlagi. Jesli nie podany to bierzemy wszystko.
     * @param dispose
     * @return Iterator nad SkladnikWzorca
     */
    public static RefreshableView findChanged(DbConnection db, CalendarDate data, int sklepId, boolean dispose) {

        try {
            String sql;
            String sql2;

            String sklepCondition = "";
            // With a positive sklepId, each row gains TBlokZmian from Towar and SFBlokZmian from
            // SklepFlagi for that shop. For example, sklepId 5 puts sf.SklepId=5 into the text and
            // binds dSklepId to 5. Zero or a negative id selects every changed component.
            if (sklepId > 0) {
                String condition =  ", ";
                condition = condition + "(select BlokZmian from Towar t where t.TowId=SkladnikWzorca.TowIdWzorca) as TBlokZmian, ";
                condition = condition + "(select BlokZmian from SklepFlagi sf where sf.SklepId=" + Integer.toString(sklepId) + " and sf.TowId=SkladnikWzorca.TowIdWzorca) as SFBlokZmian";
                sklepCondition = condition;
            }

            sql = "select * " + sklepCondition;
            sql += " from SkladnikWzorca where Zmiana >:dZmiana";

            // sql2 fetches the TowarSkladnika rows of the same changed components.
            sql2 = "select * from TowarSkladnika where SkWzId in (select SkWzId from SkladnikWzorca SW where SW.Zmiana>:dZmiana) order by SkWzId, TowId";
            ArrayList params = SqlDbQueries.newParamList();
            // One list binds both queries: dZmiana in each, and dSklepId once it is added below.
            params.add(SqlDbQueries.paramDate("dZmiana", data.toJavaDate()));

            // filtrowanie po sklepie, jesli podany
            if (sklepId > 0) {
                sql += " and TowIdWzorca in (select TowId from SklepFlagi where SklepFlagi.SklepId = :dSklepId)";
                params.add(SqlDbQueries.paramInt("dSklepId", sklepId));

                sql2 = "select * from TowarSkladnika where ";
                // po skladnikach wzorca
                sql2 += "SkWzId in  (select SkWzId from SkladnikWzorca SW where SW.Zmiana>:dZmiana and SW.TowIdWzorca in (select TowId from SklepFlagi where SklepFlagi.SklepId = :dSklepId)) ";
                sql2 += "order by SkWzId, TowId";
            }

            // Both result sets are sorted by SkWzId, the merge key column.
            sql += " order by SkWzId";

            MergeTransformer mergeTransformer;
            String[] colKey = new String[] {"SkWzId"};
            mergeTransformer = new MergeTransformer();
            mergeTransformer.setKeyColumns(colKey);
            // The TowarSkladnika iterator is opened with dispose false. The main iterator is
            // opened with dispose true and returned to the caller.
            mergeTransformer.addSource("TowarSkladnika", SqlDbQueries.openRowIterator(db, sql2, params, null, false));

            return SqlDbQueries.openRowIterator(db, sql, params, mergeTransformer, true);

        } catch (Throwable e) {
            // On any failure the connection is closed whatever dispose says, and the error is
            // wrapped and rethrown.
            db.close();
            throw sneakyThrow(new Exception(e.getMessage(), e));
        }
    }

    public void save(boolean mozeIstniec, DbConnection db, boolean dispose) throws SqlParseException, DataException {

        try {
            String sql;

            if (mozeIstniec) {
                // The same list binds the lookup by SkWzId and, when a row is found, the update.
                ArrayList params = listFields(false);
                sql = "select SkWzId from " + tableName + " where SkWzId = :dSkWzId";

                FieldAccessor iter = SqlDbQueries.readStructOrNull(db, sql, params, null, false);
                boolean istnieje = (iter != null);

                if (istnieje) {
                    sql = buildUpdateSql(true, tableName, keyColumns, changeColumns);
                    SqlDbQueries.executeWrite(db, sql, params, "", false);
                } else {
                    sql = buildInsertSql(tableName, changeColumns, keyColumns);
                    int newId = SqlDbQueries.executeWrite(db, sql, listFields(false), db.getDatabaseName(), false);
                    // Any returned id other than -1 replaces the current one, even one already
                    // set. With newId 15, the component's id becomes 15.
                    if (newId != -1) setId(newId);
                }
            } else {
                sql = buildInsertSql(tableName, changeColumns, keyColumns);
                int newId = SqlDbQueries.executeWrite(db, sql, listFields(false), db.getDatabaseName(), false);
                if (newId != -1) setId(newId);
            }
            // Runs only after a successful write. dispose still closes the connection on failure.
            resetAll();
        } finally {
            if (dispose) db.close();
        }
    }

    public Object clone() {
        // The copy starts empty and receives this component's fields through copyInto.
        TemplateComponent copy = new TemplateComponent();
        super.copyInto(copy.params);
        return copy;
    }

    // Rzuca wyjatek bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the wrapped exception escape. The return type lets callers write
        // throw.
        throw (T) thrown;
    }
}
