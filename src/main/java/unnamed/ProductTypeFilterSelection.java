/*
 * Converts between the model's selectedType and list positions 0 to 7, where 0 is the "all" label.
 * setIndex stores the type and reapplies the PRODUCT_TYPE filter.
 */
package unnamed;

class ProductTypeFilterSelection implements IndexedSelector
{
  final ProductTypeFilterModel owner;

  ProductTypeFilterSelection(ProductTypeFilterModel owner)
  {
    this.owner = owner;
  }

  public StringSource getSource()
  {
    return new ProductTypeFilterLabels(this);
  }
  public int getIndex()
  {
    if ( owner.selectedType == null )
      return 0;
    // ItemType values without a case map to 1, the same position as ARTICLE.
    switch (owner.selectedType)
    {
      case ARTICLE:
        return 1;
      case PACKAGE:
        return 2;
      case SERVICE:
        return 3;
      case PREPAID:
        return 4;
      case FUEL:
        return 5;
      case VIGNETTE:
        return 6;
      case GASTROSET:
        return 7;

      default: return 1;
    }
  }

  public void setIndex(int index)
  {
    // Example: 5 selects FUEL. Values outside 0 to 7, such as 8 or -1, select ARTICLE.
    switch (index)
    {
      case 0: owner.selectedType = null; break;
      case 1: owner.selectedType = ItemType.ARTICLE; break;
      case 2: owner.selectedType = ItemType.PACKAGE; break;
      case 3: owner.selectedType = ItemType.SERVICE; break;
      case 4: owner.selectedType = ItemType.PREPAID; break;
      case 5: owner.selectedType = ItemType.FUEL; break;
      case 6: owner.selectedType = ItemType.VIGNETTE; break;
      case 7: owner.selectedType = ItemType.GASTROSET; break;
      default: owner.selectedType = ItemType.ARTICLE;
    }
    // The filter is reapplied even when the index did not change.
    owner.host.applyFilters(true, "", null, "", SearchScope.PRODUCT_TYPE );
    if ( owner.host.getListener() != null )
      owner.host.getListener().clearAll();
  }
}
