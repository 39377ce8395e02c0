/*
 * Exposes the edited operator's offline cash register assignment as a NamedToggle. An index picked
 * in the editor's cash register list is turned into that row's id and stored on the operator. The
 * label is found by searching the list for the stored id. It is active only while the operator is
 * offline, and every call goes through the editor's shared fields.
 */
package unnamed;

class CashRegisterBinding implements NamedToggle
{
  final OperatorEditor editor;
  
  CashRegisterBinding( OperatorEditor editor)
  {
    this.editor = editor;
  }
  
  @Override
  public void setPriority(int index) {
    try{
      // A lookup failure is printed and leaves the operator's assigned id unchanged.
      Value2 cashRegisterId = editor.cashRegisterList.getIdAt(index);
      editor.operator.setPosId(cashRegisterId);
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
    return editor.operator.isOffline();
  }

  /**
   * Clears the binding: a new identifier is a null value.
   */
  @Override
  public void start() {
    editor.operator.setPosId(DataUtils.newIdentifier());
  }

  @Override
  public String getLabel() 
  {
    Value2 cashRegisterId = editor.operator.getPosId();
    try{
        if( cashRegisterId == null || cashRegisterId.isNull()) 
        return "";
      else
        for( int i = 0; i< editor.cashRegisterList.getRowCount(); i++)
        {
          // Linear search where the first row whose id compares equal supplies the name; no match,
          // or a null id, gives an empty label.
          if( cashRegisterId.compareTo( editor.cashRegisterList.getIdAt(i))==0)
          {
            return editor.cashRegisterList.getNameAt(i);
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
