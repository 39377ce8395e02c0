package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe comparisons used by the filters.
 */
public class CompareUtils {

	/**
	 * Two nulls are equal; a null and a non-null are not; otherwise equals() decides.
	 */
	public static boolean equal(Object a, Object b) {
		if (a == null) {
			return b == null;
		}
		return a.equals(b);
	}

	/**
	 * The lists hold the same elements the same number of times, in any order.
	 */
	public static boolean equalLists(List a, List b) {
		if (a == null || b == null) {
			return a == b;
		}
		if (a.size() != b.size()) {
			return false;
		}
		List rest = new ArrayList(b);
		for (Object o : a) {
			int i = rest.indexOf(o);
			if (i < 0) {
				return false;
			}
			rest.remove(i);
		}
		return true;
	}
}
