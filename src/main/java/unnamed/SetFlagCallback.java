/*
 * A column callback that marks the owning set dirty, so the next save writes the layout.
 */
package unnamed;

class SetFlagCallback
  implements FlagCallback
{
  final DeliveryColumnSet columnSet;
  
  SetFlagCallback(DeliveryColumnSet columnSet)
  {
    this.columnSet = columnSet;
  }
  
  @Override
  public void execute()
  {
    this.columnSet.dirty = true;
  }
}
