/*
 * Three possible focus targets, one of them being whatever was focused last.
 */
package unnamed;

public enum FocusTarget {
  LastFocused, ProductsTab, ReceiptItems
}
