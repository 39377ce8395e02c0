/*
 * Read-only view of a receipt's items that Receipt5.getCatalog returns for a ReceiptRole: items by
 * index or tree node, their count, totals, and the customer's NIP and tags.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ItemCatalog {

    NumericRule getDiscount();
    
    ReceiptItem5 getItem(int i) throws ValidationException6;
    
    ReceiptItem5 getItem(TreeNode2 mainNode) throws ValidationException6;
    
    int getItemCount();

    INumber getTotalNet();

    SaleTotals[] getTotals();

    String getCustomerNip();

    String[] getCustomerTags();
    
}
