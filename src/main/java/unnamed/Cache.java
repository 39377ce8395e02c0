package unnamed;

/**
 * Slots addressed by position, with a size limit.
 */
public interface Cache
{
	public int size();

	public Slot get(int pos);

	public Counter2 getCounter();
	
	public void setLimit(int limit);
	
	public String getKey(int pos) throws ProductSaveException;
}
