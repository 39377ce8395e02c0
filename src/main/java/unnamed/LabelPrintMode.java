/*
 * The label print modes that DocumentData.getLabelMode can return.
 */
package unnamed;

public enum LabelPrintMode {
  None, Barcode, BarcodeQuantity, BarcodeQuantityPrice, BarcodeQuantityPriceName;
}
