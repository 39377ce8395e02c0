/*
 * Holds an item type with a getter, a setter and a reset, plus a selector.
 */
package unnamed;

public interface Handle
{
	public IndexedSelector getSelector();

	public void setItemType(ItemType type);
	
	public ItemType getItemType();
	
	public void reset();
}
