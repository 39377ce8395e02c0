/*
 * Three storno modes a receipt can take, one being none.
 */
package unnamed;

public enum ReceiptStornoMode {
  NONE,
  RECEIPT_INSIDE_STORNO,
  RECEIPT_OUTSIDE_STORNO
}
