/*
 * Orders Value2 objects by element 1 of the int array the UdrIdFactoryProvider factory makes from
 * each. A DataException prints its trace and makes the pair compare as equal.
 */
package unnamed;

import java.util.Comparator;

class LineComparator implements Comparator
{
	public int compareLines(Value2 o1, Value2 o2)
	{
		try
		{
			int oi1 = UdrIdFactoryProvider.create().getIntArray(o1)[1];
			int oi2 = UdrIdFactoryProvider.create().getIntArray(o2)[1];
			if (oi1 > oi2) return 1;
			else if (oi1 >= oi2) return 0;
			else return -1;
		}
		catch (DataException e1)
		{
			e1.printStackTrace();
			return 0;
		}
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareLines((Value2) o1, (Value2) o2);
	}

}
