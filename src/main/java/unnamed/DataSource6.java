package unnamed;

/**
 * Data that a print layout is filled from: a section (table) has rows, each field of a section is
 * read by its name, either as a single value or from one row and column of the section, and
 * images or other objects are read by name.
 */
public interface DataSource6
{
	/**
	 * Value of a field of the section that is not part of a table row.
	 */
	public String getValue(String section, String field);

	/**
	 * Value of a field in the given row and column of the section's table.
	 */
	public String getValue(String section, int row, int column, String field);

	/**
	 * Number of rows of the section's table; 0 when the section has no data.
	 */
	public int getRowCount(String section);

	/**
	 * Number of columns of the section's table.
	 */
	public int getColumnCount(String section);

	/**
	 * Whether the section has data to print.
	 */
	public boolean hasData(String section);

	/**
	 * An object (such as an image) that the section names.
	 */
	public Object getObject(String section, String name);

	/** Same as getValue(String, String). */
	public default String getText(String section, String field)
	{
		return getValue(section, field);
	}

	/** Same as getValue(String, int, int, String). */
	public default String getText(String section, int row, int column, String field)
	{
		return getValue(section, row, column, field);
	}
}
