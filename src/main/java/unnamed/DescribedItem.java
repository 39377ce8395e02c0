/*
 * Read-only column description: getAlias returns the table argument, getTableName the column
 * argument, getDefault the date, and both color getters return null.
 */
package unnamed;

class DescribedItem implements ColumnInfo2 {

	public DescribedItem(String caption, String table, String column,
			CalendarDate defval)
	{
		this.title=caption;
		this.code=table;
		this.source=column;
		this.hasSourceFlag=defval;
	}

	public String getTableName()
	{
		return source;
	}

	public String getAlias()
	{
		return this.code;
	}

	public boolean isNullable()
	{
		// True exactly when the constructor received a non-null default date.
		return getDefault() != null;
	}

	public CalendarDate getDefault() {
		return this.hasSourceFlag;
	}

	public Value2 getForeground()
	{
		return null;
	}

	public Value2 getBackground()
	{
		return null;
	}

	private final CalendarDate hasSourceFlag;
	private final String source;
	private final String code;
	private final String title;
	
}
