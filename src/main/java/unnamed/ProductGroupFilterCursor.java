/*
 * A ReceiptPrinter that passes each call unchanged to a loader built by ComponentFactory4 over a
 * ProductGroupSourceAdapter. As a result, the positions it serves include the adapter's extra
 * "all" entry at index 0.
 */
package unnamed;

class ProductGroupFilterCursor implements ReceiptPrinter
{
  ReceiptPrinter delegate = null;
  final ProductGroupFilterSelection owner;

  ProductGroupFilterCursor(ProductGroupFilterSelection owner) throws
      ProductSaveException
  {
    this.owner = owner;
    // Wraps the model's source so that positions are shifted by one. A ProductSaveException thrown
    // while creating the loader propagates to createPrinter, which logs it and returns null.
    delegate = ComponentFactory4.createLoader(new ProductGroupSourceAdapter(owner.owner,
      owner.owner.source), owner.owner.logger);
  }
  public Printout getPrintout() throws ProductSaveException
  {
      return delegate.getPrintout();
  }
  public void print(int index) throws ProductSaveException
  {
    delegate.print(index);
    }
    public Printout getPrintout(int index, boolean start) throws
        ProductSaveException
    {
      return delegate.getPrintout(index, start);
    }
    public void reset()
    {
      delegate.reset();
    }
    public boolean isPrinting()
    {
      return delegate.isPrinting();
    }
    public void addListener(Refreshable2 listener)
    {
      delegate.addListener(listener);
    }
    public int getLineCount()
    {
      return delegate.getLineCount();
    }
    public Value2 getValue(int index) throws CodeGroupException
    {
      return delegate.getValue(index);
    }
    public String getLine(int index) throws CodeGroupException
    {
      return delegate.getLine(index);
    }
    public Value2[] split(Value2 pattern) throws
        CodeGroupException
    {
      return delegate.split(pattern);
    }
    public Value2 merge(Value2 pattern) throws CodeGroupException
    {
      return delegate.merge(pattern);
    }
  }
