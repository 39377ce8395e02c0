/*
 * Selector over the store's bank list. It offers the bank names as choices, reports the position
 * of the bank whose name matches the settings' bank name, and writes a chosen bank's id and name
 * into the settings.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.Bank;

class ProductListSelection implements IndexedSelector {

	StringSource itemList;
	ArrayList items = null;
	final DelegatingSettings owner;

	public ProductListSelection(DelegatingSettings owner) throws RecordException2 {

		this.owner = owner;
		items = owner.source.getBankAccountList();
		String [] names = new String[items.size()];
		for (int i=0;i<items.size();++i) {
			names[i] = ((Bank)items.get(i)).getName();
		}
		itemList = new StringArray(names);
	}
	
	public StringSource getSource() {
		return itemList;
	}

	public int getIndex() {
		for (int i=0;i<items.size();++i) {
			if (owner.settings.getBankName().equalsIgnoreCase(((Bank)items.get(i)).getName()))
				return i;
		}
		// The name match ignores case; with no match, or an empty list, index 0 is reported.
		return 0;
	}

	public void setIndex(int i) {
		// Index i picks the bank and is also passed as the position argument to both setters.
		owner.settings.setBankAccountFlag(i, ((Bank)items.get(i)).getBankId().intValue());
		owner.settings.setBankAccountBankName(i, ((Bank)items.get(i)).getName());
	}
}
