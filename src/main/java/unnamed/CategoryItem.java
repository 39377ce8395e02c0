/*
 * Pairs a category with a per-entry deleted flag, seeded from the category's isEnabled, which
 * Category4 answers with its deleted field.
 */
package unnamed;

class CategoryItem
{
  public BarcodeFormatDefinition category;
  boolean deleted;
  final CategoryCollection owner;
  public CategoryItem(CategoryCollection acategorymanager, BarcodeFormatDefinition acategory)
  {
    owner = acategorymanager;
    category = null;
    deleted = false;
    category = acategory;
    deleted = acategory.isEnabled();
  }
}
