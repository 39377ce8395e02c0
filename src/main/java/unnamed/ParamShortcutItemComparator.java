package unnamed;

import java.util.Comparator;

/**
 * Orders shortcut entries (ParamDefinition2) by their label, the text shown to the user.
 */
class ParamShortcutItemComparator implements Comparator {
	public int compareByLabel(ParamDefinition2 item1, ParamDefinition2 item2) {
		return item1.getValue().compareTo(item2.getValue());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByLabel((ParamDefinition2)o1, (ParamDefinition2)o2);
	}

}
