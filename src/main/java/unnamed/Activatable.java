package unnamed;

/**
 * Adds an active-state check to ListPageSource.
 */
public abstract interface Activatable
  extends ListPageSource
{
  public abstract boolean isActive2();
}
