/*
 * Row model for SklepRegulaDok whose fields follow the schema found at load time. load records
 * whether the table exists and, from the column names, sets one static flag per optional column.
 * fillFields declares six fixed fields and then each optional field whose flag is set. When
 * kolejnosc is present, load also widens the static fKlucz from three names to four. Instances
 * built before load carry only the fixed fields.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class StoreRuleDocument extends ParamBase implements Cloneable {

    /**
     * These flags are set only to true, by load, and are read by every later fillFields.
     */
    private static boolean fTabelaIstnieje = false;
    private static boolean fIstniejeKolejnosc = false;
    private static boolean fIstniejeTypReguly = false;
    private static boolean fIstniejeOpcja = false;
    private static boolean fIstniejeKontoId = false;
    private static boolean fIstniejeSklepKontoId = false;
    private static boolean fIstniejeOpcja2 = false;
    private static boolean fIstniejeWartosc2 = false;
    private static boolean fIstniejeWartosc3 = false;


    /**
     * Static and replaced by load. Example: with a kolejnosc column it becomes SklepId,
     * SklepDokId, SklepRegulaId, Kolejnosc.
     */
    private static String[] fKlucz = {"SklepId", "SklepDokId", "SklepRegulaId"};
    private String[] fMonitor = {};
    private String fTabela = "SklepRegulaDok";

    /**
     * Returns false before load, and false when load did not find the kolejnosc column.
     */
    public static boolean isKolejnosc() {
        return fIstniejeKolejnosc;
    }


    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        try {
            // Both calls pass false so the connection stays open between them; it is closed once,
            // in finally.
            fTabelaIstnieje = SqlDbQueries.tableExists("SklepRegulaDok", connection, false);
            HashSet<String> colNames = SqlDbQueries.getColumnNames(connection, "SklepRegulaDok", false);
            if (colNames.contains("kolejnosc")) {
                fIstniejeKolejnosc = true;
                // A new array is assigned to the static field, so the change affects every
                // instance and every later reader.
                fKlucz = new String[]{"SklepId", "SklepDokId", "SklepRegulaId", "Kolejnosc"};
            }
            if (colNames.contains("typreguly")) {
                fIstniejeTypReguly = true;
            }
            if (colNames.contains("opcja")) {
                fIstniejeOpcja = true;
            }
            if (colNames.contains("kontoid")) {
                fIstniejeKontoId = true;
            }
            if (colNames.contains("sklepkontoid")) {
                fIstniejeSklepKontoId = true;
            }
            if (colNames.contains("opcja2")) {
                fIstniejeOpcja2 = true;
            }
            if (colNames.contains("wartosc2")) {
                fIstniejeWartosc2 = true;
            }
            if (colNames.contains("wartosc3")) {
                fIstniejeWartosc3 = true;
            }
        } catch (SqlParseException e) {
            e.printStackTrace();
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    public StoreRuleDocument() {
        super();
        fillFields(new FieldStruct());
    }

    private void fillFields(FieldAccessor record) {
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepDokId", record);
        defineInteger("SklepRegulaId", record);
        defineInteger("CentrRegulaId", record);
        defineNumber("Wartosc", record);
        defineString("Tekst", record);
        if (fIstniejeKolejnosc) {
            // Kolejnosc uses the two-argument form; the other optional fields pass true as a third
            // argument.
            defineInteger("Kolejnosc", record);
        }
        if (fIstniejeTypReguly) {
            defineInteger("TypReguly", record, true);
        }
        if (fIstniejeOpcja) {
            defineInteger("Opcja", record, true);
        }
        if (fIstniejeOpcja2) {
            defineInteger("Opcja2", record, true);
        }
        if (fIstniejeKontoId) {
            defineInteger("KontoId", record, true);
        }
        if (fIstniejeSklepKontoId) {
            defineInteger("SklepKontoId", record, true);
        }
        if (fIstniejeWartosc2) {
            defineNumber("Wartosc2", record, true);
        }
        if (fIstniejeWartosc3) {
            defineNumber("Wartosc3", record, true);
        }

        markAllSaved();
    }


    @Override
    public Object clone() {
        // The clone's own map, built under the current flags, receives this object's values.
        StoreRuleDocument result = new StoreRuleDocument();
        copyInto(result.params);
        return result;
    }
}
