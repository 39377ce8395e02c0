package unnamed;

/**
 * A typed, indexed list of items that grows through add.
 */
public interface ValueList3 {
	DataType4 getType();

	Object getItem(int index);

	int size();

	void add(Object value) throws DataException;
}
