package unnamed;

/**
 * Adapter do komunikacji z metodami dostepnymi przez interfejs PaymentFormListModel
 */
class CashRegisterListAdapter implements PaymentFormListModel
{
  final OperatorManager manager;

  CashRegisterListAdapter(OperatorManager mgr)
  {
    manager = mgr;
  }

  @Override
  public void open() throws NameLookupException, PaymentFormException
  {
    if( manager.cashRegisterList!= null)
        manager.cashRegisterList.open();
  }

  @Override
  public void refresh()
  {
    if( manager.cashRegisterList!= null)
        manager.cashRegisterList.refresh();
  }

  @Override
  public PosPrinterConfig getCashRegisterList() throws ItemCreationException
  {
   if( manager.cashRegisterList!= null)
       return manager.cashRegisterList.getCashRegisterList();
   else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public void select(int key) throws ItemCreationException
  {
    if( manager.cashRegisterList!= null)
        manager.cashRegisterList.select( key);
    else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  /**
   * Deliberately does nothing, so clearing through the adapter never empties the shared list; only
   * the manager's close does.
   */
  @Override
  public void clear()
  {
    ;
  }

  /**
   * An empty result here allows iteration even when no list is set.
   */
  @Override
  public int size()
  {
    if( manager.cashRegisterList!= null)
    return manager.cashRegisterList.size();
    else return 0;
  }

  @Override
  public String getName(int key) throws ItemCreationException
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.getName( key);
    else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public Value2 getOperatorId(int key) throws ItemCreationException
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.getOperatorId( key);
    else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public PosPrinterConfig getItem(int key) throws ItemCreationException
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.getItem( key);
    else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public String getItemName( int key) throws ItemCreationException
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.getItemName( key);
    else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public int getItemId( int key) throws ItemCreationException
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.getItemId( key);
    else throw new ItemCreationException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public DataSource2 find(Value2 key) throws NameLookupException
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.find( key);
    else throw new NameLookupException("Obiekt listy kas nie zdefiniowany");
  }

  @Override
  public boolean hasItems()
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.hasItems();
    else return false;
  }

  @Override
  public boolean isEditable()
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.isEditable();
    else return false;
  }

  @Override
  public boolean isSaved()
  {
    if( manager.cashRegisterList!= null)
        return manager.cashRegisterList.isSaved();
    else return false;
  }

  @Override
  public void update(Value2 key, FilterSet filter) throws NameLookupException
  {
    if( manager.cashRegisterList!= null)
        manager.cashRegisterList.update(key, filter);
    else throw new NameLookupException("Obiekt listy kas nie zdefiniowany");
  }



}
