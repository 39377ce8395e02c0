/*
 * Supplies a Receipt4 view of a receipt and can fail with ReceiptException2.
 */
package unnamed;

public interface ReceiptProvider
{
  Receipt4 getReceipt() throws ReceiptException2;
}
