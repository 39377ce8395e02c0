package unnamed;

/**
 * Indexed list of items that all share one type.
 */
public interface ValueList3 {
	DataType4 getType();

	Object getItem(int index);

	/** Same as getItem; most readers of the lists use this name. */
	default Object get(int index) {
		return getItem(index);
	}

	int size();
}
