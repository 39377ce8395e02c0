/*
 * Holds a position in a CategoryCollection together with the collection it belongs to.
 */
package unnamed;

class CategoryRef
{
  public int index;
  final CategoryCollection owner;
  public CategoryRef(CategoryCollection acategorymanager, int anIndex)
  {
    owner = acategorymanager;
    index = anIndex;
  }
}
