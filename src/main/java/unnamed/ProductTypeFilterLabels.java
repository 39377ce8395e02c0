/*
 * Exposes the model's labels array as a StringSource, reading it through the selection's owner on
 * each call. An index outside the array throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

class ProductTypeFilterLabels implements StringSource
{
  final ProductTypeFilterSelection owner;

  ProductTypeFilterLabels(ProductTypeFilterSelection owner)
  {
    this.owner = owner;
  }

  public int count()
  {
    return owner.owner.labels.length;
  }

  public String getValue(int index)
  {
    return owner.owner.labels[index];
  }
}
