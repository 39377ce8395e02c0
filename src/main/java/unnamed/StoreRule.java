/*
 * Row model for SklepRegula. Its fields are generic slots: four numbers, four integers and two
 * strings, alongside dates and ids. load records whether the table exists and turns any failure
 * into an unchecked exception. clone copies values into a fresh instance.
 */
package unnamed;

import java.util.HashMap;

//----------------------------------------------------------------------------------------------------------------------------
public class StoreRule extends ParamBase implements Cloneable {
    /**
     * Set only by load; false until it succeeds.
     */
    private static boolean fTabelaIstnieje = false;

    private String[] fKlucz = {"SklepId", "SklepRegulaId"};
    private String[] fMonitor = {"Zmiana"};
    private String fTabela = "SklepRegula";
    /**
     * Lists the same four names as the Int1 to Int4 fields declared in fillFields.
     */
    private String[] fPolaInt = {"Int1", "Int2", "Int3", "Int4"};

    //----------------------------------------------------------------------------------------------------------------------------
    public static void load(DbConnection connection,
                            boolean closeConnection) {
        try {
            fTabelaIstnieje = SqlDbQueries.tableExists("SklepRegula", connection, closeConnection);
        } catch (Throwable e) {
            // Any Throwable is rethrown as an IllegalStateException carrying the original as
            // cause, so load declares no checked exception.
            throw new IllegalStateException("Table existence check failed for SklepRegula", e);
        } finally {
            // Runs before the wrapped exception leaves, so the connection is still closed on
            // failure.
            if (closeConnection) {
                connection.close();
            }
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------
    public StoreRule() {
        super();
        fillFields(new FieldStruct());
    }

    //----------------------------------------------------------------------------------------------------------------------------
    private void fillFields(FieldAccessor record) {
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepRegulaId", record);
        defineString("Nazwa", record);
        defineInteger("Typ", record);
        defineInteger("TypKarty", record);
        defineDate("DataCzasOd", record);
        defineDate("DataCzasDo", record);
        defineInteger("Priorytet", record);
        // Number1 to Number4 are numbers and Int1 to Int4 integers; Str1 and Str2 below pass true
        // as a third argument.
        defineNumber("Number1", record);
        defineNumber("Number2", record);
        defineNumber("Number3", record);
        defineNumber("Number4", record);
        defineInteger("Int1", record);
        defineInteger("Int2", record);
        defineInteger("Int3", record);
        defineInteger("Int4", record);
        defineString("Str1", record, true);
        defineString("Str2", record, true);
        defineDate("Zmiana", record);
        defineInteger("Aktywny", record);
        defineInteger("CentrRegulaId", record);
        defineDate("Utworzono", record);
        defineDate("Usunieto", record);
        markAllSaved();
    }

    //----------------------------------------------------------------------------------------------------------------------------
    @Override
    public Object clone() {
        // The clone's own map receives this object's values.
        StoreRule result = new StoreRule();
        copyInto(result.params);
        return result;
    }
}
//----------------------------------------------------------------------------------------------------------------------------
