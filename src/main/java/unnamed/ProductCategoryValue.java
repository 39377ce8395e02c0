package unnamed;

/**
 * One category value assigned to a product, as read by StockItemSource from the product's
 * CategoryValueTab.
 */
class ProductCategoryValue
{
  private String categoryName;
  private String valueName;
  private Value2 valueId;
  private Value2 categoryId;
  final StockItemSource product;

  ProductCategoryValue(StockItemSource product, String categoryName, String valueName, Value2 valueId, Value2 categoryId)
  {
    this.product = product;
    this.categoryName = categoryName;
    this.valueName = valueName;
    this.valueId = valueId;
    this.categoryId = categoryId;
  }
}
