package unnamed;

/**
 * Lista wartości z tablicy napisów; bez tablicy jest pusta.
 */
class DefaultStringList implements InvoiceCounter
{
  private final String[] values;

  DefaultStringList()
  {
    this(new String[0]);
  }

  DefaultStringList(String[] values)
  {
    this.values = (values == null) ? new String[0] : values;
  }

  @Override
  public int count()
  {
    return values.length;
  }

  @Override
  public String getValue(int index)
  {
    return values[index];
  }
}
