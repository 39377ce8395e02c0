package unnamed;

/**
 * Every call is forwarded to a loader built over the source, with the "all groups" row added
 * first.
 */
class ProductGroupFilterCursor implements ReceiptPrinter
{
  ReceiptPrinter delegate = null;
  final ProductGroupFilterSelection owner;

  ProductGroupFilterCursor(ProductGroupFilterSelection owner) throws
      ProductSaveException
  {
    this.owner = owner;
    // Wrapping the source in the adapter makes index 0 the empty code, matching the 1-based
    // indices used by the selection.
    delegate = ComponentFactory4.createLoader(new ProductGroupSourceAdapter(owner.owner,
      owner.owner.source), owner.owner.logger);
  }
  public Printout getSelected() throws ProductSaveException
  {
      return delegate.getSelected();
  }
  public void select(int index) throws ProductSaveException
  {
    delegate.select(index);
    }
    public Printout getSelectedAt(int index, boolean start) throws
        ProductSaveException
    {
      return delegate.getSelectedAt(index, start);
    }
    public void clear()
    {
      delegate.clear();
    }
    public boolean isEmpty()
    {
      return delegate.isEmpty();
    }
    public void setListener(Refreshable2 listener)
    {
      delegate.setListener(listener);
    }
    public int getCount()
    {
      return delegate.getCount();
    }
    public Value2 getCode(int index)
    {
      return delegate.getCode(index);
    }
    public String getName(int index)
    {
      return delegate.getName(index);
    }
    public Value2[] findAll(Value2 pattern) throws
        CodeGroupException
    {
      return delegate.findAll(pattern);
    }
    public Value2 findFirst(Value2 pattern) throws CodeGroupException
    {
      return delegate.findFirst(pattern);
    }
  }
