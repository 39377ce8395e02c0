/*
 * Orders Config entries whose names have the form tag_n_m. When the tags match ignoring case, it
 * compares n and then m numerically; entries with different tags compare as equal.
 */
package unnamed;

import java.util.Comparator;

class KeyComparator implements Comparator {

	public int compareKeys(Config key1, Config key2) {
		String tag1 = "", tag2 = "";
		int num11 = 0, num12 = 0, num21 = 0, num22 = 0;

		int index1;
		int index2;

		String name;
		String secondName;

		int n1;
		int n2;

		int m1;
		int m2;

		name = key1.getName();
		index1 = name.indexOf("_");

		// A name without two underscores makes indexOf return -1, and substring or parseInt then
		// throws. A name with a third underscore fails in parseInt.
		tag1 = name.substring(0, index1);
		secondName = name.substring(index1 + 1);

		index2 = secondName.indexOf("_");
		n1 = Integer.parseInt(secondName.substring(0, index2));

		m1 = Integer.parseInt(secondName.substring(index2 + 1));

		name = key2.getName();
		index1 = name.indexOf("_");

		tag2 = name.substring(0, index1);
		secondName = name.substring(index1 + 1);

		index2 = secondName.indexOf("_");
		n2 = Integer.parseInt(secondName.substring(0, index2));

		m2 = Integer.parseInt(secondName.substring(index2 + 1));

		// Example: "Sys_2_10" vs "SYS_10_1" gives equal tags, and 2 < 10 returns -1 before m is
		// looked at.
		if (tag1.equalsIgnoreCase(tag2)) {
			if (n1 < n2) {
				return -1;
			} else if (n1 > n2) {
				return 1;
			} else {
				if (m1 < m2) {
					return -1;
				} else if (m1 > m2) {
					return 1;
				} else
					return 0;
			}
		}

		return 0;

	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareKeys((Config) obj1, (Config) obj2);
	}

}
