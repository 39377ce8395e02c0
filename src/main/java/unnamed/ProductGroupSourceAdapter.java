/*
 * Presents the delegate's code list with an extra leading entry for all groups. The count is one
 * higher, and index 0 yields a new identifier and the localized "wszystkie" label; other indices
 * are shifted down by one before delegating. Item loading, adding, searching and listener calls
 * pass through unchanged. clear does nothing, and isEmpty and isLoaded always return false.
 */
package unnamed;

/**
 * <p>Description: Dodaje pusty kod for "wszystkie grupy"
 */

class ProductGroupSourceAdapter implements ProductCodeList
{
  private ProductCodeList delegate = null;
  final ProductGroupFilterModel owner;

  ProductGroupSourceAdapter(ProductGroupFilterModel owner, ProductCodeList delegate)
  {
    this.owner = owner;
    this.delegate = delegate;
  }

  /**
   * The delegate is not cleared.
   */
  public void clear()
  {
  }

  public void add(Value2 code) throws ProductLoadException
  {
    delegate.add(code);
  }

  public int getCount()
  {
    return delegate.getCount() + 1;
  }

  public Value2 getCodeAt(int index) throws CodeGroupException
  {
    // Each call creates a new identifier from DataUtils.newIdentifier.
    if ( index == 0 )
      return DataUtils.newIdentifier();
    // Example: getCodeAt(3) returns delegate.getCodeAt(2).
    return delegate.getCodeAt(index - 1);
  }

  public String getNameAt(int index) throws CodeGroupException
  {
    if ( index == 0 )
      return MessageBundle10.getInstance().getString("TProductTableProductGroupFilter.wszystkie");
    else
      return delegate.getNameAt(index - 1);
  }

  public boolean isEmpty()
  {
    return false;
  }

  public boolean isLoaded()
  {
    return false;
  }

  public boolean containsCode(String name, Value2 code)
  {
    // A name equal to the localized label, ignoring case, matches whatever the code is.
    if ( name.equalsIgnoreCase(MessageBundle10.getInstance().getString("TProductTableProductGroupFilter.wszystkie")))
      return true;
    return delegate.containsCode(name, code);
  }

  public SaleLine5 getItem(Value2 code) throws ProductLoadException
  {
    return delegate.getItem(code);
  }

  public SaleLine5[] getItems() throws ProductLoadException
  {
    return delegate.getItems();
  }

  public void setListener(Refreshable2 listener)
  {
    delegate.setListener(listener);
  }

  public void addItem(SaleLine5 item) throws ProductLoadException
  {
    delegate.addItem(item);
  }

  public Value2[] findMatches(Value2 pattern) throws CodeGroupException
  {
    return delegate.findMatches(pattern);
  }

  public Value2 findFirst(Value2 pattern) throws CodeGroupException
  {
    return delegate.findFirst(pattern);
  }
}
