/*
 * Row model for the lines of one document in SklepPozDok. An instance is built either blank or
 * from a FieldAccessor record, and fillFields declares its twenty-three columns as integers or
 * numbers. Typed getters read a subset of those fields back by name. findItems runs a
 * parameterised select for one SklepId and SklepDokId, wraps each row in an item in Kolejnosc
 * order and returns the list. netQuantity derives its value from two of the getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

public class StoreDocumentItem extends ParamBase {
    private String fTabela = "SklepPozDok";
    private String fMonitor[] = {};
    private String fKlucz[] = {"SklepId", "SklepDokId", "Kolejnosc"};

    //------------------------------------------------------------------------------------------------------------------------------
    public StoreDocumentItem() {
        super();
        fillFields(new FieldStruct());
    }

    //------------------------------------------------------------------------------------------------------------------------------
    public StoreDocumentItem(FieldAccessor record) {
        super();
        fillFields(record);
    }

    /**
     * Each getter below reads a field by the name fillFields declares, so renaming a column means
     * changing both places.
     */
    public int getSklepId() {
        return getInteger("SklepId");
    }

    public int getSklepDokId() {
        return getInteger("SklepDokId");
    }

    public int getSklepTowId() {
        return getInteger("SklepTowId");
    }

    public int getKolejnosc() {
        return getInteger("Kolejnosc");
    }

    public INumber getIloscPlus() {
        return getNumber("IloscPlus");
    }

    public INumber getIloscMinus() {
        return getNumber("IloscMinus");
    }

    public INumber getCenaDomyslna() {
        return getNumber("CenaDomyslna");
    }

    public INumber getCenaPrzedRab() {
        return getNumber("CenaPrzedRab");
    }

    public INumber getRabatProc() {
        return getNumber("RabatProc");
    }

    public INumber getCenaPoRab() {
        return getNumber("CenaPoRab");
    }

    public INumber getWartosc() {
        return getNumber("Wartosc");
    }

    public int getStawka() {
        return getInteger("Stawka");
    }

    public int getTypTowaru() {
        return getInteger("TypTowaru");
    }

    /**
     * Quantity of the line net of returns: IloscPlus minus IloscMinus, as for PozDok lines.
     */
    public INumber netQuantity() {
        // Example: IloscPlus 5 and IloscMinus 2 give 3; a line with only returns gives a negative
        // result.
        return getIloscPlus().subtract(getIloscMinus());
    }

    //------------------------------------------------------------------------------------------------------------------------------
    protected void fillFields(FieldAccessor record) {
        // A fresh map is assigned on every call, so any values held before are dropped.
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepDokId", record);
        defineInteger("Kolejnosc", record);
        defineInteger("NrPozycji", record);
        defineInteger("SklepTowId", record);
        defineInteger("TypPoz", record);
        defineNumber("IloscPlus", record);
        defineNumber("IloscMinus", record);
        defineInteger("PoziomCen", record);
        defineInteger("Metoda", record);
        defineNumber("CenaDomyslna", record);
        defineNumber("CenaPrzedRab", record);
        defineNumber("RabatProc", record);
        defineNumber("CenaPoRab", record);
        defineNumber("Wartosc", record);
        defineNumber("CenaDet", record);
        defineNumber("CenaMag", record);
        defineInteger("Stawka", record);
        defineInteger("TypTowaru", record);
        defineNumber("IleWZgrzewce", record);
        defineInteger("StawkaDod", record);
        defineNumber("Netto", record);
        defineNumber("Podatek", record);
        markAllSaved();
    }

    //------------------------------------------------------------------------------------------------------------------------------
    public static ArrayList findItems(DbConnection connection, int sklepId, int sklepDokId, boolean closeConnection) throws SqlParseException, DataException {
        // Returns one item per row matching both ids, in ascending Kolejnosc; when no row matches,
        // the list is empty, not null. closeConnection is handed on to openRowIterator.
        String sql;
        ArrayList<ParamBase> result = new ArrayList<>();
        // Starts as null so the finally block skips close when openRowIterator itself throws.
        RefreshableView view = null;
        try {
            //open view
            sql = "select * from " + "SklepPozDok" + " " +
                    "where SklepId = :dSklepId and SklepDokId = :dSklepDokId order by Kolejnosc";
            // The names dSklepId and dSklepDokId must match the :dSklepId and :dSklepDokId
            // placeholders in the SQL above.
            ArrayList parameters = SqlDbQueries.newParamList();
            parameters.add(SqlDbQueries.paramInt("dSklepId", sklepId));
            parameters.add(SqlDbQueries.paramInt("dSklepDokId", sklepDokId));
            view = SqlDbQueries.openRowIterator(connection, sql, parameters, null, closeConnection);
            //load data from view
            while (view.next()) {
                // getModel gives the current row, and a new item is built from it on each pass.
                result.add(new StoreDocumentItem(view.getModel()));
            }
        } finally {
            if (view != null) {
                // close runs in finally, so the view is released even when building an item
                // fails.
                view.close();
            }
        }
        return result;
    }

}
