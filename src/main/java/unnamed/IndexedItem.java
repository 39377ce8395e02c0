package unnamed;

/**
 * A sale line that carries its own position, which can be reassigned.
 */
public interface IndexedItem extends SaleLine {
	public int getIndex();
	public void setIndex(int index);
}
