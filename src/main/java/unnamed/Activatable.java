package unnamed;

/**
 * Adds an active-state check to ListPageSource; as a DocumentRecord3 it can host a document list.
 */
public abstract interface Activatable
  extends ListPageSource, DocumentRecord3
{
  public abstract boolean isActive2();
}
