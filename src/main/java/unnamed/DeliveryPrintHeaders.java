/*
 * Writes a fixed, shorter set of product-table headers into a map supplied by the caller, using
 * the same prefix-plus-column key scheme with _0 and _1 for two-line headers. Every entry is put
 * on each call; the only choice is the dostawa flag, which picks the brutto or netto word for the
 * second line of both PRICE and VALUE.
 */
package unnamed;

import java.util.HashMap;

/**
 * Delivery Print Elements.
 */
public class DeliveryPrintHeaders {
    /**
     * Looked up once per instance. No setter exists here, so the count header is always the bundle
     * text.
     */
    private String productCountLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.ilosc");
    
    public void fillTableHeaders(HashMap map, boolean dostawa) {
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.LP, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.lp"));
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRODUCTNAME, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.towar"));
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.UNITNAME, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.jm"));
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRODUCTCOUNT, productCountLabel);
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRICE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Cena"));
        
        // The empty start value is always replaced by one branch: dostawa true gives the brutto
        // text, false gives netto. The same string feeds both PRICE_1 and VALUE_1, so the two
        // columns always agree.
        String localNetto="";
        if(dostawa){
            localNetto=PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.brutto");
        }else{
            localNetto=PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto");
        }
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PRICE + "_1", localNetto);
        // The VAT headers use a different key prefix within the same bundle from the other
        // entries.
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VATRATE, PrintDataMessages.getInstance().getString("TInvoiceVATPrintDataElementsProperties.Podatek"));
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VATRATE + "_1", "%");
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VATVALUE + "_1", PrintDataMessages.getInstance().getString("TInvoiceVATPrintDataElementsProperties.Kwota"));
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Wartosc"));
        
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VALUE + "_1", localNetto);
        // PERCENT and VALUEDISCOUNT share the same first-line text and differ only in their second
        // line: "%" versus the bundle text.
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PERCENT + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Rabat"));
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.PERCENT + "_1", "%");
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VALUEDISCOUNT + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Rabat"));
        map.put("productTable_abstract_TableHeader_0_col_" + DocumentColumn.VALUEDISCOUNT + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Calkowity"));
        
        
        
    }
}
