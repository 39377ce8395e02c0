/*
 * A column callback that clears the owning set's dirty flag, so resizing leaves the set not marked
 * unsaved.
 */
package unnamed;

class ResetFlagCallback
  implements FlagCallback
{
  final DeliveryColumnSet columnSet;
  
  ResetFlagCallback(DeliveryColumnSet columnSet)
  {
    this.columnSet = columnSet;
  }
  
  @Override
  public void execute()
  {
    this.columnSet.dirty = false;
  }
}
