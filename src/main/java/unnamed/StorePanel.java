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
     * Reports only that load found the table. It is false until load has run.
     */
    public static boolean isLoaded() {
        return fTabelaIstnieje;
    }

    public static void load(DbConnection connection,
                            boolean closeConnection) {
        try {
            // closeConnection goes to tableExists and is checked again in finally, so close may be
            // called twice on the same connection.
            fTabelaIstnieje = SqlDbQueries.tableExists("SklepPanel", connection, closeConnection);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    public StorePanel() {
        super();

        fillFields(new FieldStruct());
    }

    /**
     * Fields T, L, H and W are defined as integers alongside the panel's other attributes.
     */
    private void fillFields(FieldAccessor paramFieldAccessor) {
        params = new HashMap<>();
        defineInteger("SklepId", paramFieldAccessor);
        defineInteger("SklepPanelId", paramFieldAccessor);
        defineInteger("PanelId", paramFieldAccessor);
        defineInteger("Aktywny", paramFieldAccessor);
        defineInteger("Rodzaj", paramFieldAccessor);
        defineInteger("SklepUzId", paramFieldAccessor);
        defineInteger("Param1", paramFieldAccessor);
        defineString("Nazwa", paramFieldAccessor);
        defineInteger("T", paramFieldAccessor);
        defineInteger("L", paramFieldAccessor);
        defineInteger("H", paramFieldAccessor);
        defineInteger("W", paramFieldAccessor);
        defineDate("Zmiana", paramFieldAccessor);
        defineInteger("TypAplikacji", paramFieldAccessor);

        markAllSaved();
    }

    @Override
    public Object clone() {
        StorePanel result = new StorePanel();
        copyInto(result.params);
        return result;
    }
}
