/*
 * Indexed list contract: each position yields a value with its display texts, sort key, role and
 * flags, indexOf maps a value back to its position, and reload, setSort and close act on the whole
 * list.
 */
package unnamed;

public interface DriverList extends LongArrayListener, FilterHolder, ConditionEditable {

	public int size();

	public Value2 getValue(int modeSource);

	public String getTitle(int modeSource);

	public String getSubtitle(int modeSource);

	public String getHint(int modeSource);

	public String getSortKey(int modeSource);

	public Role2 getRole(int modeSource) throws OperatorException;

	public int indexOf(Value2 modeSource) throws OperatorException;

	public boolean isSelected(int modeSource);

	public boolean isReadOnly(int index);

	public void reload();

	public void setSort(SortSpec modeSource);

	/**
	 * Detaches the list from its source; it is not used afterwards.
	 */
	public void close();

}
