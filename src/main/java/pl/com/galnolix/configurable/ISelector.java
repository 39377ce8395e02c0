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
	public Value2 singleSelect(ISelector$ISelectionItem[] items);
}
