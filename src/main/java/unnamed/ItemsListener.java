/*
 * Callback told which item arrays were added to or removed from a model.
 */
package unnamed;

public interface ItemsListener {

	void onAdded( LineItemData[] objects );
	void onRemoved( LineItemData[] objects );

}
