/*
 * Forwards list deletions and saves to the source of the given selection, read at each call.
 */
package unnamed;

class VatRateSourceListener implements VatRateListener2
{
  VatRateSourceListener(VatRateSelectionImpl sel)
  {
    selection = sel;
  }
  
  @Override
  public void onDelete(Value2 id) throws ApplicationException2
  {
    selection.source.delete(id);
  }
  
  @Override
  public void onSave(FieldAccessor data) throws ApplicationException2
  {
    selection.source.save(data);
  }
  
  final VatRateSelectionImpl selection;
}
