/*
 * Accepts an id when it compares equal to the flags format of any entry in the model's categories.
 * Entries that throw DataException are skipped, and an empty list accepts nothing.
 */
package unnamed;

class CategoryFilterPredicate  implements ReceiptItemFilter
{
  final CategoryFilterModel owner;

  CategoryFilterPredicate(CategoryFilterModel owner)
  {
    this.owner = owner;
  }

  public boolean accept(Value2 id)
  {
    for ( int i = 0; i < owner.categories.size(); i++ )
    {
      try
      {
        if (((CurrencyItem)owner.categories.get(i)).getFlags().
            getFormat().compareTo(id) == 0 )
          return true;
      }
      catch (DataException e)
      {
        ;
      }
    }
    return false;
  }
}
