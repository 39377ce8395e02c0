package unnamed;

/**
 * Column provider that also carries the final state mode and required, read-only and default
 * flags.
 */
public abstract interface ExtendedItem
  extends ColumnProvider
{
  public abstract FinalStateMode getFinalStateMode();
  
  public abstract boolean isRequired();
  
  public abstract boolean isReadOnly();
  
  public abstract boolean isDefault();
}
