package unnamed;

import java.util.Comparator;

/**
 * Orders DocumentItem5 objects by element 1 of the int array the UdrIdFactoryProvider factory
 * makes from each item's id. A DataException prints its trace and makes the pair compare as equal.
 */
class ProductComparator implements Comparator
{
	public int compareProducts(DocumentItem5 o1, DocumentItem5 o2)
	{
		try
		{
			int oi1 = UdrIdFactoryProvider.create().getIntArray(o1.getId())[1];
			int oi2 = UdrIdFactoryProvider.create().getIntArray(o2.getId())[1];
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
		// Arguments of any other type throw ClassCastException.
		return compareProducts((DocumentItem5) o1, (DocumentItem5) o2);
	}

}
