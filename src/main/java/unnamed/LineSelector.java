/*
 * Picks receipt lines out of BillSession entries; ReceiptLineSet.select takes one and passes on
 * its ReceiptEditingException.
 */
package unnamed;

public interface LineSelector {

    ReceiptLine3[] select(BillSession[] arr) throws ReceiptEditingException;

}
