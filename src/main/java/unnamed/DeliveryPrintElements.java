package unnamed;

import java.util.HashMap;

/**
 * Delivery Print Elements.
 */
public class DeliveryPrintElements {
    
    /**
     * Default header texts are read from the bundle when the object is built. setColumnText can
     * later replace some of them.
     */
    private String productCountLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.ilosc");
    private String originalProductCountLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.ilosc");
    private String originalProductCountValue = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.orginalna");
    private String bruttoCorrectionLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.korekta");
    private String bruttoCorrectionValue = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Brutto");
    private String nettoCorrectionLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.korekta");
    private String nettoCorrectionValue = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Netto");
    private String incomeLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Przychod");
    private String outflowLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Rozchod");
    /**
     * These flags are only stored and returned here. fillTableHeaders uses its own parameters
     * instead.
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
     * A null value becomes an empty string, while the label is stored exactly as given.
     * PRODUCTCOUNT only takes the label, and kinds not listed in the switch are ignored.
     */
    public void setColumnText(ColumnKind name, String label, String value) {
        if (value == null) {
            value = "";
        }
        switch (name) {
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
     * Map keys are the header prefix plus the ColumnKind, with an optional _0 or _1 suffix for the
     * first and second header line. For example, PRICE yields ..._PRICE_0 with the price word and
     * ..._PRICE_1 with brutto or netto.
     */
    public void fillTableHeaders(HashMap map, boolean printPrices,boolean bruttoprices) {
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.LP, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.lp"));
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRODUCTNAME, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.towar"));
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.BARCODE, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.kod"));
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.UNITNAME, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.jm"));
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.INCOME, incomeLabel);
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.OUTFLOW, outflowLabel);
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRODUCTCOUNT, productCountLabel);
        // ORIGINALPRODUCTCOUNT is written both as two lines with suffixes and once without a
        // suffix, so either key form finds a label.
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.ORIGINALPRODUCTCOUNT + "_0", originalProductCountLabel);
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.ORIGINALPRODUCTCOUNT + "_1", originalProductCountValue);
        
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.ORIGINALPRODUCTCOUNT, originalProductCountLabel);
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PKWIU, "PKWiU");
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.INDEX, "Sww");
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.MANUFACTURER_NAME, "Producent");
        
        // Price, value, VAT and correction headers are added only when printPrices is set.
        // bruttoprices only chooses the second line of PRICE and VALUE.
        if(printPrices){
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRICE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Cena"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Wartosc"));
            if (bruttoprices) {
                map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRICE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.brutto"));
                map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.brutto"));
            } else {
                map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRICE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto"));
                map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto"));
            }
            // These columns always carry a fixed netto or brutto label, whatever bruttoprices is.
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRICENETTO + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Cena"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRICENETTO + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRICENETTOPURCHASE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Cena"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRICENETTOPURCHASE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PURCHASEBRUTTOVALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Wartosc"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PURCHASEBRUTTOVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.brutto"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PURCHASENETTOVALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Wartosc"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PURCHASENETTOVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto"));
            
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VATRATE, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Podatek"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VATRATE + "_1", "%");
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VATRATE, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Podatek"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PURCHASEVATVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.kwota"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VATVALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Podatek"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VATVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.kwota"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.RETAILVATVALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Podatek"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.RETAILVATVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.kwota"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.BRUTTOVALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Wartosc"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.BRUTTOVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.brutto"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.NETTOVALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Wartosc"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.NETTOVALUE + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRICEBRUTTO + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Cena"));
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRICEBRUTTO + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.brutto"));
            
            // The purchase correction columns reuse the same label and value pairs as the retail
            // correction columns.
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.NETTOAFTERCORRECTIONVALUE + "_0", nettoCorrectionLabel);
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.NETTOAFTERCORRECTIONVALUE + "_1", nettoCorrectionValue);
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.BRUTTOAFTERCORRECTIONVALUE + "_0", bruttoCorrectionLabel);
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.BRUTTOAFTERCORRECTIONVALUE + "_1", bruttoCorrectionValue);
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PURCHASENETTOAFTERCORRECTIONVALUE + "_0", nettoCorrectionLabel);
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PURCHASENETTOAFTERCORRECTIONVALUE + "_1", nettoCorrectionValue);
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PURCHASEBRUTTOAFTERCORRECTIONVALUE + "_0", bruttoCorrectionLabel);
            map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PURCHASEBRUTTOAFTERCORRECTIONVALUE + "_1", bruttoCorrectionValue);
            
            
        }
    }
}
