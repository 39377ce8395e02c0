package unnamed;

/**
 * Column provider (the chosen values) that also carries the final state mode, whether the choice
 * was confirmed, and whether hidden and deleted products are included.
 */
public abstract interface ExtendedItem
  extends ColumnProvider
{
  public abstract FinalStateMode getResetMode();
  
  public abstract boolean isConfirmed();
  
  public abstract boolean isIncludeHiddenProducts();
  
  public abstract boolean isIncludeDeletedProducts();
}
