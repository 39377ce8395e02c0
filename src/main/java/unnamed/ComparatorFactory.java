package unnamed;

import java.util.Comparator;

/**
 * Each call returns a new LineComparator or ProductComparator instance.
 */
public class ComparatorFactory
{
	public static Comparator lineComparator()
	{
		return new LineComparator();
	}
	public static Comparator productComparator()
	{
		return new ProductComparator();
	}
}
