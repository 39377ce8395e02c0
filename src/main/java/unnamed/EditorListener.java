package unnamed;

/**
 * onChecked reports that documents of a type (itemIndex) are pending, with a flag passed through,
 * and onSelected that none of that type are pending any more.
 */
public interface EditorListener {
	void onChecked(int itemIndex, boolean checked);
	void onSelected(int itemNo);
}
