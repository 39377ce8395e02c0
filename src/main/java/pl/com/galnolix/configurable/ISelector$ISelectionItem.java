package pl.com.galnolix.configurable;

import unnamed.Value2;

/**
 * Interface for selection item.
 */
public interface ISelector$ISelectionItem {
	/**
	 * Get unique id of the item.
	 * 
	 * @return Unique id of the item.
	 */
	public Value2 getItemId();

	/**
	 * Get name of the item.
	 * 
	 * @return Name of the item.
	 */
	public String getItemName();
}
