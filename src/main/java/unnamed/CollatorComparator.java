package unnamed;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders editors by name using the supplied Collator, so the sort follows locale rules rather than
 * raw char codes.
 */
class CollatorComparator implements Comparator{

	final PosSettingsPage owner;
	final Collator collator;

	CollatorComparator(PosSettingsPage paramAnonymousPosSettingsPage,Collator paramAnonymousCollator){
		this.owner = paramAnonymousPosSettingsPage;
		this.collator = paramAnonymousCollator;
	}

	public int compareByName(ParamEditor2 paramParamsEditor, ParamEditor2 paramParamEditor2) {
		return this.collator.compare(paramParamsEditor.getName(), paramParamEditor2.getName());
	}

	@Override
	public int compare(Object first, Object second) {
		// Both arguments must be ParamEditor2; any other type throws ClassCastException.
		return this.compareByName(((ParamEditor2)first), ((ParamEditor2)second));
	}
	
} // CompareByName
