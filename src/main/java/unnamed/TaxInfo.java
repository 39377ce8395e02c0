/*
 * Tax data: getTaxRate returns a ReceiptItem7, alongside a group number, a name and an included
 * flag.
 */
package unnamed;

public interface TaxInfo {

    ReceiptItem7 getTaxRate();
    
    int getTaxGroup();
    
    String getTaxName();
    
    boolean isTaxIncluded();

}
