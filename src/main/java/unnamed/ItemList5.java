/*
 * Declares index-based access to a list of items: reading ids and values, selection, removal,
 * moving, renaming and clearing.
 */
package unnamed;

/**
 * Zarządzanie listą pozycji.
 */
public interface ItemList5 {
	
	public int itemTextAt(int itemIndex);

	public int itemIdAt(int index);

	public NamedPair[] allItems();
	
	public boolean isItemSelected(int index);
	
	public void removeItemAt(int index);

	public int itemCount();
	
	public void moveItem(int fromIndex, int toIndex);
	
	public void setItemNames(String[] values);
	
	public void clearItems();
}
