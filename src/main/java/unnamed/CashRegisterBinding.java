package unnamed;

/**
 * Links the edited operator to a cash register chosen from the editor's list.
 */
class CashRegisterBinding implements NamedToggle
{
  final OperatorEditor editor;
  
  CashRegisterBinding( OperatorEditor editor)
  {
    this.editor = editor;
  }
  
  /**
   * A lookup failure is printed and leaves the current key in place.
   */
  @Override
  public void select(int index) {
    try{
      Value2 cashRegisterId = editor.cashRegisterList.getOperatorId(index);
      editor.operator.setCashRegisterKey(cashRegisterId);
    } catch(ItemCreationException ice)
    {
        ice.printStackTrace();
    }                                                          
  }

  @Override
  public PaymentFormListModel getTask() {
    return editor.cashRegisterList;
  }

  @Override
  public boolean isActive() 
  {
    return editor.operator.isCashRegisterActive();
  }

  /**
   * Assigns a freshly generated key, not one taken from the list.
   */
  @Override
  public void start() {
    editor.operator.setCashRegisterKey(DataUtils.newIdentifier());
  }

  /**
   * Returns the name of the list entry whose id equals the stored key; empty when the key is null
   * or null-valued, unmatched, or a lookup fails.
   */
  @Override
  public String getLabel() 
  {
    Value2 cashRegisterId = editor.operator.getCashRegisterKey();
    try{
        if( cashRegisterId == null || cashRegisterId.isNull()) 
        return "";
      else
        for( int i = 0; i< editor.cashRegisterList.size(); i++)
        {
          if( cashRegisterId.compareTo( editor.cashRegisterList.getOperatorId(i))==0)
          {
            return editor.cashRegisterList.getItemName(i);
          }
        }
      return "";
    }catch(DataException de)
    {
      de.printStackTrace();
      return "";
    }catch(ItemCreationException ice)
    {
        ice.printStackTrace();
        return "";
    }                                                          
  }

}
