/*
 * Saves a category by adding it to the wrapped catalog and reports whether there is unsaved work
 * using the catalog's isChanged.
 */
package unnamed;

class CategoryListAdapter
    implements BarcodeFormatVisitor
{
  final CurrencyCatalog list;
  CategoryListAdapter(CurrencyCatalog aProductsList)
  {
    list = aProductsList;
  }

  @Override
  public boolean isDirty()
  {
    return list.isChanged();
  }

  @Override
  public void saveCategory(BarcodeFormatDefinition aCategory)
      throws RecordException, BarcodeUiException
  {
    list.addItem(aCategory);
  }
}
