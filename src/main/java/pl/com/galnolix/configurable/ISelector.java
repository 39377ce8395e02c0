package pl.com.galnolix.configurable;

import unnamed.Value2;

/**
 * Interface for a component supporting device selection.
 */
public interface ISelector {
	/**
	 * Select a device from the list.
	 * 
	 * @param items List of devices to be selected from.
	 * @return Unique identifier of the selected device.
	 */
	public Value2 singleSelect(ISelectionItem[] items);

	/**
	 * Interface for selection item.
	 */
	public interface ISelectionItem {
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
}
