/*
 * Row model for SklepPozPar, the lines of a receipt. load checks the column names for grupagtu and
 * sets a static flag when it is found. fillFields declares the fixed line fields and then GrupaGTU
 * only when the flag is set. clone copies values into a fresh instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class StoreReceiptItemParam extends ParamBase implements Cloneable {
    private String[] fKlucz = {
            "SklepId",
            "SklepParId",
            "Kolejnosc"
    };
    private String fTabela = "SklepPozPar";
    /**
     * Set to true only by load, and read by each later fillFields.
     */
    private static boolean fIstniejeGrupaGtu = false;

    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        try {
            // Passes false, so the connection is closed only by the finally block below.
            HashSet<String> colNames = SqlDbQueries.getColumnNames(connection, "SklepPozPar", false);
            if (colNames.contains("grupagtu")) {
                fIstniejeGrupaGtu = true;
            }
        } catch (SqlParseException e) {
            e.printStackTrace();
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    public StoreReceiptItemParam() {
        super();
        fillFields(new FieldStruct());
    }

    private void fillFields(FieldAccessor record) {
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepParId", record);
        defineInteger("Kolejnosc", record);
        defineInteger("SklepTowId", record);
        defineInteger("TypPozPar", record);
        defineInteger("Stawka", record);
        defineNumber("Ilosc", record);
        defineNumber("RabatKwot", record);
        defineNumber("WartoscBrutto", record);
        // Objects built before load, or after a load that did not find grupagtu, lack GrupaGTU.
        if (fIstniejeGrupaGtu) {
            defineString("GrupaGTU", record, true);
        }
        markAllSaved();
    }

    @Override
    public Object clone() {
        // The clone has its own map, which copyInto fills from this object.
        StoreReceiptItemParam result = new StoreReceiptItemParam();
        copyInto(result.params);
        return result;
    }
}
