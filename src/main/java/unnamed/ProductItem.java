package unnamed;

/**
 * One product of a label scale export: the product with one of its barcodes, the quantity of
 * its stored price item, the export state, and the PLU number assigned to it (as a number and as
 * text). exported tells whether the product was exported to the scale.
 */
class ProductItem {

  final String key;
  int quantity;
  final ReceiptItem7 category;
  final ItemDescriptor product;
  ExportState state;
  int number;
  String numberText;
  boolean exported;

  ProductItem(String key, int quantity, ReceiptItem7 category, ItemDescriptor product, ExportState state) {
    this.key = key;
    this.quantity = quantity;
    this.category = category;
    this.product = product;
    this.state = state;
  }
}
