/*
 * Selector over the store's voivodeship names that matches and writes the settings' voivodeship by
 * name.
 */
package unnamed;

class StringListSelection implements IndexedSelector {
	private StringSource nameList;
	private String [] names;
	final DelegatingSettings owner;

	public StringListSelection(DelegatingSettings owner) throws RecordException2 {

		this.owner = owner;
		names = owner.source.getVoivodeshipNames();
		nameList = new StringArray(names);
	}
	
	public StringSource getSource() {
		return nameList;
	}

	public int getIndex() {
		for (int i=0;i<names.length;++i) {
			if (owner.settings.getVoivodeship().equalsIgnoreCase(names[i]))
				return i;
		}
		// The match ignores case; with no match index 0 is reported.
		return 0;
	}

	public void setIndex(int i) {
		// An index outside the names array throws ArrayIndexOutOfBoundsException.
		owner.settings.setVoivodeship(names[i]);
	}
}
