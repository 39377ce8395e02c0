/*
 * Produces the header texts of a printed product table and writes them into a map supplied by the
 * caller. Label and value strings for the count, original-count and correction columns start as
 * texts from the print message bundle. setColumnText can replace them, and fillTableHeaders then
 * copies them into the map. So overrides appear only when setColumnText runs before
 * fillTableHeaders. Price, value, VAT and correction headers are written only when printPrices is
 * set. The bruttoprices argument picks the second-line word for PRICE and VALUE. The nettoPrices
 * and bruttoPrices fields are touched only by their accessors, and fillTableHeaders never reads
 * them.
 */
package unnamed;

import java.util.HashMap;

/**
 * Delivery Print Elements.
 */
public class DeliveryPrintElements {
    
    /**
     * Each label field is looked up in the bundle when the instance is built, so a new instance
     * picks up the bundle's current texts. This one is the single-line header of PRODUCTCOUNT.
     */
    private String productCountLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.ilosc");
    /**
     * First and second header lines of ORIGINALPRODUCTCOUNT. setColumnText replaces both together.
     */
    private String originalProductCountLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.ilosc");
    private String originalProductCountValue = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.orginalna");
    /**
     * The brutto correction pair is used for both BRUTTOAFTERCORRECTIONVALUE and
     * PURCHASEBRUTTOAFTERCORRECTIONVALUE, so one override changes both columns.
     */
    private String bruttoCorrectionLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.korekta");
    private String bruttoCorrectionValue = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Brutto");
    /**
     * The netto correction pair likewise serves both NETTOAFTERCORRECTIONVALUE and
     * PURCHASENETTOAFTERCORRECTIONVALUE.
     */
    private String nettoCorrectionLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.korekta");
    private String nettoCorrectionValue = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Netto");
    /**
     * No shown setter changes the income and outflow labels, so they always hold the bundle texts.
     */
    private String incomeLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Przychod");
    private String outflowLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Rozchod");
    /**
     * Plain flags for callers. fillTableHeaders decides brutto or netto from its own bruttoprices
     * parameter instead.
     */
    boolean nettoPrices = false;
    boolean bruttoPrices=false;

    public boolean getBruttoPrices() {
        return bruttoPrices;
    }

    public void setBruttoPrices(boolean bruttoPrices) {
        this.bruttoPrices = bruttoPrices;
    }

    public boolean getNettoPrices() {
        return nettoPrices;
    }

    public void setNettoPrices(boolean nettoPrices) {
        this.nettoPrices = nettoPrices;
    }
    
    /**
     * Overrides header text for the four columns handled in the switch. Any other column falls
     * through with no effect, because there is no default case. A null name throws
     * NullPointerException at the switch.
     */
    public void setColumnText(DocumentColumn name, String label, String value) {
        // A null value is stored as an empty string, so the second header line prints blank
        // instead of holding null. For example, (BRUTTOAFTERCORRECTIONVALUE, "X", null) gives
        // label "X" and value "".
        if (value == null) {
            value = "";
        }
        switch (name) {
            // PRODUCTCOUNT has a single header line, so only the label is taken and the value is
            // ignored.
            case PRODUCTCOUNT:
                productCountLabel = label;
                break;
            case ORIGINALPRODUCTCOUNT:
                originalProductCountLabel = label;
                originalProductCountValue = value;
                break;
            case BRUTTOAFTERCORRECTIONVALUE:
                bruttoCorrectionLabel = label;
                bruttoCorrectionValue = value;
                break;
            case NETTOAFTERCORRECTIONVALUE:
                nettoCorrectionLabel=label;
                nettoCorrectionValue=value;
                break;
        }
    }
    
    /**
     * Map keys are the header prefix plus the DocumentColumn, with an optional _0 or _1 suffix for the
     * first and second header line. For example, PRICE yields ..._PRICE_0 with the price word and
     * ..._PRICE_1 with brutto or netto.
     */
    public void fillTableHeaders(HashMap map, boolean printPrices,boolean bruttoprices) {
        // These column headers are put on every call, whether or not printPrices is set.
        // HashMap.put replaces an existing key, so the latest call's text wins for each key this
        // call writes. Keys it does not write keep whatever the map already held.
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.LP, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.lp"));
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRODUCTNAME, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.towar"));
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.BARCODE, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.kod"));
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.UNITNAME, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.jm"));
        // Income and outflow take their text from the fields instead of a fresh bundle lookup.
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.INCOME, incomeLabel);
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.OUTFLOW, outflowLabel);
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRODUCTCOUNT, productCountLabel);
        // ORIGINALPRODUCTCOUNT is written in the two-line form, with suffixes _0 and _1.
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.ORIGINALPRODUCTCOUNT + "_0", originalProductCountLabel);
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.ORIGINALPRODUCTCOUNT + "_1", originalProductCountValue);
        
        // The same column is also written under the plain key with the label alone. A layout that
        // reads either the one-line or the two-line key finds text.
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.ORIGINALPRODUCTCOUNT, originalProductCountLabel);
        // These three headers are fixed literals, not bundle lookups, so switching bundles does
        // not change them.
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PKWIU, "PKWiU");
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.INDEX, "Sww");
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.MANUFACTURER_NAME, "Producent");
        
        // With printPrices false, none of the keys below is put.
        if(printPrices){
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRICE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Cena"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Wartosc"));
            // Only PRICE and VALUE follow bruttoprices. For example, with bruttoprices false,
            // PRICE_1 and VALUE_1 get the netto word while PRICEBRUTTO_1 below still gets brutto.
            if (bruttoprices) {
                map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRICE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.brutto"));
                map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.brutto"));
            } else {
                map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRICE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto"));
                map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto"));
            }
            // The netto-price, purchase-price and purchase-value columns have fixed second lines
            // that do not depend on bruttoprices.
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRICENETTO + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Cena"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRICENETTO + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRICENETTOPURCHASE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Cena"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRICENETTOPURCHASE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PURCHASEBRUTTOVALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Wartosc"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PURCHASEBRUTTOVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.brutto"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PURCHASENETTOVALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Wartosc"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PURCHASENETTOVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto"));
            
            // The first VATRATE line goes under the plain key, with "%" as the second line under
            // _1.
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VATRATE, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Podatek"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VATRATE + "_1", "%");
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VATRATE, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Podatek"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PURCHASEVATVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.kwota"));
            // VATVALUE and RETAILVATVALUE share the same pair of texts; only the column name in
            // the key differs.
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VATVALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Podatek"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VATVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.kwota"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.RETAILVATVALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Podatek"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.RETAILVATVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.kwota"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.BRUTTOVALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Wartosc"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.BRUTTOVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.brutto"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.NETTOVALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Wartosc"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.NETTOVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRICEBRUTTO + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Cena"));
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRICEBRUTTO + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.brutto"));
            
            // Sale and purchase correction columns read the same field pairs, so their headers are
            // always identical.
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.NETTOAFTERCORRECTIONVALUE + "_0", nettoCorrectionLabel);
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.NETTOAFTERCORRECTIONVALUE + "_1", nettoCorrectionValue);
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.BRUTTOAFTERCORRECTIONVALUE + "_0", bruttoCorrectionLabel);
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.BRUTTOAFTERCORRECTIONVALUE + "_1", bruttoCorrectionValue);
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE + "_0", nettoCorrectionLabel);
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE + "_1", nettoCorrectionValue);
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PURCHASEBRUTTOAFTERCORRECTIONVALUE + "_0", bruttoCorrectionLabel);
            map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PURCHASEBRUTTOAFTERCORRECTIONVALUE + "_1", bruttoCorrectionValue);
            
            
        }
    }
}
