/*
 * Creates an EventQueueCallback from a code, an amount and a refund flag.
 */
package unnamed;

public interface ItemFactory {

	public EventQueueCallback createItem(String code, int amount, boolean refund);
	
}
