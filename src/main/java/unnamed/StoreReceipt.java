/*
 * Row model for SklepParagon. load reads the table's column names once and sets three static
 * flags, for nip, grupygtu and podmiotpowiazany. fillFields declares the fixed receipt fields and
 * then adds Nip, GrupyGTU and PodmiotPowiazany only where the matching flag is set. load must
 * therefore run before instances are built for the optional fields to appear.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class StoreReceipt extends ParamBase implements Cloneable {
    private String[] fKlucz = {
            "SklepId",
            "SklepParId"
    };
    private String fTabela = "SklepParagon";
    /**
     * Each flag is only ever set to true, by load, and is read by every later fillFields.
     */
    private static boolean fIstniejeNip = false;
    private static boolean fIstniejeGrupyGtu = false;
    private static boolean fIstniejePodmiotPowiazany = false;

    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        try {
            // false keeps the connection open here; it is closed once, in finally, when
            // closeConnection is true.
            HashSet<String> colNames = SqlDbQueries.getColumnNames(connection, "SklepParagon", false);
            // Matches use lowercase column names.
            if (colNames.contains("nip")) {
                fIstniejeNip = true;
            }
            if (colNames.contains("grupygtu")) {
                fIstniejeGrupyGtu = true;
            }
            if (colNames.contains("podmiotpowiazany")) {
                fIstniejePodmiotPowiazany = true;
            }
        } catch (SqlParseException e) {
            e.printStackTrace();
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    public StoreReceipt() {
        super();
        fillFields(new FieldStruct());
    }

    private void fillFields(FieldAccessor record) {
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepParId", record);
        defineInteger("SklepKasaId", record);
        defineDate("DataCzas", record);
        defineInteger("TypPar", record);
        defineString("Kasjer", record);
        defineString("CechyPar", record);
        defineString("KodKarty", record);
        defineInteger("Aktywny", record);
        defineInteger("IloscPoz", record);
        defineNumber("Brutto", record);
        defineNumber("OpakZwr", record);
        defineNumber("OpakWyd", record);
        defineNumber("Rabat", record);
        defineNumber("Gotowka", record);
        defineNumber("Bony", record);
        defineNumber("Czek", record);
        defineNumber("Karta", record);
        defineNumber("InneFPlat", record);
        defineDate("Zmiana", record);
        defineNumber("Waluty", record);
        defineNumber("Przelew", record);
        defineNumber("DodFPlat", record);
        defineInteger("EksportFK", record);
        defineInteger("CentrEksportFK", record);
        defineInteger("SklepWalId", record);
        defineNumber("Kurs", record);
        // Optional columns come after the fixed ones, and only when load found them. GrupyGTU and
        // PodmiotPowiazany pass true as a third argument; Nip uses the two-argument form.
        if (fIstniejeNip) {
            defineString("Nip", record);
        }
        if (fIstniejeGrupyGtu) {
            defineString("GrupyGTU", record, true);
        }
        if (fIstniejePodmiotPowiazany) {
            defineInteger("PodmiotPowiazany", record, true);
        }
        markAllSaved();
    }

    @Override
    public Object clone() {
        // copyInto fills the new instance's separate map.
        StoreReceipt result = new StoreReceipt();
        copyInto(result.params);
        return result;
    }
}
