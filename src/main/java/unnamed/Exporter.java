/*
 * Prints item information lines for a company, and reports failures as ReceiptHandledException.
 */
package unnamed;

public interface Exporter {

    void printItemInfo(Company company, TextLine[] lines) throws ReceiptHandledException;


}
