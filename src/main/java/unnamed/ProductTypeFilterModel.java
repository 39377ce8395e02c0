/*
 * Keeps the product type filter, where a null selectedType means all types. Each change calls
 * host.applyFilters with PRODUCT_TYPE scope and then clears the host listener. reset does this
 * only when a type was set, while setItemType always does. getSelector hands out selections that
 * read and change this same state.
 */
package unnamed;

class ProductTypeFilterModel implements Handle
{
  ItemType selectedType = null;
  ProductTable3 host  = null;
  /**
   * Label order is the index order used by ProductTypeFilterSelection: 0 is "all" and 1 to 7
   * follow its switch cases, so reordering here means changing both switches there.
   */
  String[] labels = new String[]{
      MessageBundle10.getInstance().getString("TProductTableProductTypeFilter.wszystkie"),
      MessageBundle10.getInstance().getString("TProductTableProductTypeFilter.towar") ,
      MessageBundle10.getInstance().getString("TProductTableProductTypeFilter.opakowanie"),
      MessageBundle10.getInstance().getString("TProductTableProductTypeFilter.usluga"),
      MessageBundle10.getInstance().getString("TProductTableProductTypeFilter.prepaid"),
      MessageBundle10.getInstance().getString("TProductTableProductTypeFilter.paliwo"),
      MessageBundle10.getInstance().getString("TProductTableProductTypeFilter.winietka"),
      MessageBundle10.getInstance().getString("TProductTableProductTypeFilter.gastroset")};

  ProductTypeFilterModel(ProductTable3 host)
  {
    this.host = host;
  }

  public void reset()
  {
    if ( selectedType != null )
    {
      selectedType = null;
      host.applyFilters(true, "", null, "", SearchScope.PRODUCT_TYPE );
      if ( host.getListener() != null )
        host.getListener().clearAll();
    }
  }
  public IndexedSelector getSelector()
  {
    // A new selection is created each call, and all of them share this model.
    return new ProductTypeFilterSelection(this);
  }

  public void setItemType(ItemType type)
  {
    this.selectedType = type;
    host.applyFilters(true, "", null, "", SearchScope.PRODUCT_TYPE );
    if ( host.getListener() != null )
      host.getListener().clearAll();
  }

  public ItemType getItemType()
  {
    return this.selectedType;
  }
}
