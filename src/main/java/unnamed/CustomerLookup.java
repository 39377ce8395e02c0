/*
 * Processor that gives a Receipt5 document for a mode and sign flag; SalesSession hands one out.
 */
package unnamed;

public interface CustomerLookup extends Processor {

    Receipt5 getDocument(int mode, boolean sign) throws ReceiptEditingException, VatRateException;
}
