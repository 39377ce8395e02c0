package unnamed;

/**
 * One product of a label scale export: the product with one of its categories, the quantity of
 * its stored price item, the export state, and the PLU number assigned to it (as a number and as
 * text). flag tells whether the product was exported to the scale before.
 */
class ProductItem {

  final String key;
  int quantity;
  final Category category;
  final ItemDescriptor descriptor;
  ExportState state;
  int number;
  String numberText;
  boolean flag;

  ProductItem(String key, int quantity, Category category, ItemDescriptor descriptor, ExportState state) {
    this.key = key;
    this.quantity = quantity;
    this.category = category;
    this.descriptor = descriptor;
    this.state = state;
  }
}
