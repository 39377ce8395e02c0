package unnamed;

import java.util.Comparator;

/**
 * porownuje Value2
 * 
 */
public class RecordComparator2 implements Comparator
{
	private boolean	flaggedFirst	= false;

	/**
	 * Porownuje obiekty typu Value2 do sortowania
	 * 
	 * @param rv1
	 *            Pierwszy parametr
	 * @param rv2
	 *            Drugi parametr
	 * @return Liczba typu integer: 0 jesli równe, dodatnia gdy pierwszy wiekszy,
	 *         ujemna gdy drugi
	 */
	public int compareRecords(Value2 rv1, Value2 rv2)
	{		
		try
		{
			// Without flaggedFirst, nulls get no special ordering and rely on Value2.compareTo.
			if (!flaggedFirst)
			{
				return rv1.compareTo(rv2);
			}

			if (rv1.isNull() && rv2.isNull())
			{
				return 0;
			}

			if (rv1.isNull() && !rv2.isNull())
			{
				// With flaggedFirst, null values sort before all non-null values.
				return -1;
			}

			if (!rv1.isNull() && rv2.isNull())
			{
				return 1;
			}

			return rv1.compareTo(rv2);
		}
		catch(DataException de)
		{
			de.printStackTrace();
		}
		
		// A DataException makes the pair compare equal, which can break sort consistency.
		return 0;
		
	}

	public int compare(Object o1, Object o2)
	{
		return compareRecords((Value2) o1, (Value2) o2);
	}
}
