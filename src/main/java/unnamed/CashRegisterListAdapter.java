/*
 * Forwards PaymentFormListModel calls to the cash register list held by an OperatorManager,
 * reading that field again on every call. When the field is null, row accessors and mutators throw
 * ItemCreationException, while table and filter calls throw NameLookupException. In that case save
 * and refresh do nothing, and counts and flags report 0 or false.
 */
package unnamed;

/**
 * Adapter do komunikacji z metodami dostepnymi przez interfejs PaymentFormListModel
 */
class CashRegisterListAdapter implements PaymentFormListModel
{
  /**
   * Shared with the manager; its cashRegisterList field is read on each call and never cached
   * here.
   */
  final OperatorManager manager;

  CashRegisterListAdapter(OperatorManager mgr)
  {
    manager = mgr;
  }

  @Override
  public void save() throws NameLookupException, PaymentFormException
  {
    // Without a list there is nothing to persist, so save returns without error.
    if( manager.cashRegisterList!= null)
        manager.cashRegisterList.save();
  }

  @Override
  public void refresh()
  {
    if( manager.cashRegisterList!= null)
        manager.cashRegisterList.refresh();
  }

  @Override
  public PosPrinterConfig addNew() throws ItemCreationException
  {
   if( manager.cashRegisterList!= null)
       return manager.cashRegisterList.addNew();
   else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public void removeAt(int key) throws ItemCreationException
  {
    if( manager.cashRegisterList!= null)
        manager.cashRegisterList.removeAt( key);
    else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public void clear()
  {
    // Nothing is forwarded here, so the underlying list is left as it is.
    ;
  }

  @Override
  public int getRowCount()
  {
    // An absent list reads as empty, so callers looping up to getRowCount never reach the throwing
    // accessors.
    if( manager.cashRegisterList!= null)
    return manager.cashRegisterList.getRowCount();
    else return 0;
  }

  @Override
  public String getCodeAt(int key) throws ItemCreationException
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.getCodeAt( key);
    else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public Value2 getIdAt(int key) throws ItemCreationException
  {
    // Row accessors pass the key through unchanged as a row position and leave range checks to the
    // underlying list.
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.getIdAt( key);
    else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public PosPrinterConfig getConfigAt(int key) throws ItemCreationException
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.getConfigAt( key);
    else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public String getNameAt( int key) throws ItemCreationException
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.getNameAt( key);
    else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public int getTypeAt( int key) throws ItemCreationException
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.getTypeAt( key);
    else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public DataSource2 getTableFor(Value2 key) throws NameLookupException
  {
    // Table and filter calls signal an absent list with NameLookupException, matching their
    // declared checked exception.
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.getTableFor( key);
    else throw new NameLookupException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public boolean isShowingNames()
  {
    // Flags default to false without a list, so it reads as showing codes, writable and unchanged.
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.isShowingNames();
    else return false;
  }

  @Override
  public boolean isReadOnly()
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.isReadOnly();
    else return false;
  }

  @Override
  public boolean isChanged()
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.isChanged();
    else return false;
  }

  @Override
  public void applyFilter(Value2 key, FilterSet filter) throws NameLookupException
  {
    if( manager.cashRegisterList!= null)
        manager.cashRegisterList.applyFilter(key, filter);
    else throw new NameLookupException("Obiekt listy kas nie zdefiniowany");
  }



}
