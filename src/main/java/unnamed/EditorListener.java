package unnamed;

/**
 * onChecked reports the new checked state for an item index, and onSelected reports the selected
 * item.
 */
public interface EditorListener {
	void onChecked(int itemIndex, boolean checked);
	void onSelected(int itemNo);
}
