package unnamed;

/**
 * rekord zawierajacy Value2 i kolejnosc sortowania
 * 
 */
public class SortableRecord implements Comparable
{
	private	Value2	value;
	private int		sortOrder;

	/** Utwórz SortableRecord */
	public SortableRecord(Value2 rv,int so) 
	{
		super();
		value = rv;
		sortOrder = so;
	}

	/**
	 * Zwraca pole sortOrder
	 */
	public int getSortOrder() 
	{
		return sortOrder;
	}

	/*
	 * 
	 * @param other 
	 */
	public int compareRecords(SortableRecord other) 
	{		
		try
		{
			// Order follows the wrapped Value2 only; sortOrder is not consulted.
			return value.compareTo(other.value);
		}
		catch(DataException de)
		{
			de.printStackTrace();
		}
		
		// A DataException makes the pair compare equal after printing the trace.
		return 0;
		
	}

	public int compareTo(Object other) 
	{
		
		return compareRecords((SortableRecord) other);
	}
	

}
