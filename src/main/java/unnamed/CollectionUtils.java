/*
 * Static helpers that scan an int array for a value, split a collection into fixed-size lists, and
 * build a bracketed, comma-separated SQL list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils
{

	public static boolean containsInt(final int needle, final int[] haystack)
	{
		// Linear scan; an empty array gives false.
		for (final int i : haystack)
		{
			if (i == needle) return true;
		}
		return false;
	}

	/**
	 * Five items with size 2 give [[a,b],[c,d],[e]]. An empty collection gives an empty list. With
	 * size 0 or less the counter never matches, so everything lands in one list.
	 */
	public static List partition(final Collection collection, final int partitionSize)
	{
		int i = 0;
		final List result = new ArrayList();
		List segment = new ArrayList();
		for (final Object o : collection)
		{
			segment.add(o);
			if (++i == partitionSize)
			{
				result.add(segment);
				segment = new ArrayList();
				i = 0;
			}
		}
		if (segment.size() > 0)
		{
			result.add(segment);
		}
		return result;
	}

	public static String toSqlList(final List ids, final boolean quote)
	{
		// An empty list returns "" rather than "()".
		if (ids.size() == 0)
		{
			return "";
		}

		final String q = quote ? "'" : "";
		// For example, [1,2] without quotes gives "(1,2)" and ["O'Neil"] with quotes gives
		// "('O''Neil')".
		final StringBuilder b = new StringBuilder("(");
		for (int i = 0; i < ids.size(); i++)
		{
			// apostrofy w wartosciach sa podwajane, aby nie zamykaly literalu
			b.append(q).append(quote ? String.valueOf(ids.get(i)).replace("'", "''") : ids.get(i)).append(q);
			if (i < ids.size() - 1) b.append(",");
		}
		b.append(")");

		return b.toString();
	}

}
