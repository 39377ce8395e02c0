/*
 * Row model for SklepPanel. load checks whether the table exists, and isLoaded exposes the stored
 * answer. Instances declare the panel fields, including the one-letter integer fields T, L, H and
 * W. clone copies values into a fresh instance.
 */
package unnamed;

import java.util.HashMap;

public class StorePanel extends ParamBase implements Cloneable {
    private static boolean fTabelaIstnieje = false;

    private String[] fKlucz = {
            "SklepId",
            "SklepPanelId"
    };
    private String[] fMonitor = {
            "Zmiana"
    };
    private String fTabela = "SklepPanel";

    /**
     * Returns false before any load runs; load leaves the value unchanged when the check throws.
     */
    public static boolean isLoaded() {
        return fTabelaIstnieje;
    }

    public static void load(DbConnection connection,
                            boolean closeConnection) {
        // Any Throwable from the check is printed and swallowed, so a failed check does not reach
        // the caller.
        try {
            fTabelaIstnieje = SqlDbQueries.tableExists("SklepPanel", connection, closeConnection);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The close in finally runs whether or not the check succeeded.
            if (closeConnection) {
                connection.close();
            }
        }
    }

    public StorePanel() {
        super();

        // A blank FieldStruct is used, so the panel starts without database values.
        fillFields(new FieldStruct());
    }

    private void fillFields(FieldAccessor record) {
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepPanelId", record);
        defineInteger("PanelId", record);
        defineInteger("Aktywny", record);
        defineInteger("Rodzaj", record);
        defineInteger("SklepUzId", record);
        defineInteger("Param1", record);
        defineString("Nazwa", record);
        defineInteger("T", record);
        defineInteger("L", record);
        defineInteger("H", record);
        defineInteger("W", record);
        defineDate("Zmiana", record);
        defineInteger("TypAplikacji", record);

        markAllSaved();
    }

    @Override
    public Object clone() {
        // copyInto writes into the new instance's own map, created by its constructor.
        StorePanel result = new StorePanel();
        copyInto(result.params);
        return result;
    }
}
