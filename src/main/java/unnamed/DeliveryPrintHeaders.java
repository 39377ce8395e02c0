package unnamed;

import java.util.HashMap;

/**
 * Delivery Print Elements.
 */
public class DeliveryPrintHeaders {
    private String productCountLabel = PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.ilosc");
    
    /**
     * dostawa true labels the second line of price and value as brutto, and false labels them as
     * netto.
     */
    public void fillTableHeaders(HashMap map, boolean dostawa) {
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.LP, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.lp"));
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRODUCTNAME, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.towar"));
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.UNITNAME, PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.jm"));
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRODUCTCOUNT, productCountLabel);
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRICE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Cena"));
        
        String localNetto="";
        if(dostawa){
            localNetto=PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.brutto");
        }else{
            localNetto=PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.netto");
        }
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PRICE + "_1", localNetto);
        // VAT headers come from a different key prefix than the other headers in this method.
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VATRATE, PrintDataMessages.getInstance().getString("TInvoiceVATPrintDataElementsProperties.Podatek"));
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VATRATE + "_1", "%");
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VATVALUE + "_1", PrintDataMessages.getInstance().getString("TInvoiceVATPrintDataElementsProperties.Kwota"));
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VALUE + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Wartosc"));
        
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VALUE + "_1", localNetto);
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PERCENT + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Rabat"));
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.PERCENT + "_1", "%");
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VALUEDISCOUNT + "_0", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Rabat"));
        map.put("productTable_abstract_TableHeader_0_col_" + ColumnKind.VALUEDISCOUNT + "_1", PrintDataMessages.getInstance().getString("TDeliveryPrintDataElementsProperties.Calkowity"));
        
        
        
    }
}
