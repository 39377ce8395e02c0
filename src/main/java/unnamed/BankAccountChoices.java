/*
 * Offers the store's bank list to the editor as an IndexedSelector. The bank names are copied into
 * a StringArray once, at construction. getIndex finds the working company's bank name in that
 * list. setIndex writes the chosen bank's id and name into the working company.
 */
package unnamed;

import java.util.ArrayList;
import pl.com.galnolix.pos72db.Bank;

class BankAccountChoices implements IndexedSelector {
	
	ArrayList accounts;
	StringSource choices;
	final CompanyEditorImpl editor;
	
	public BankAccountChoices(CompanyEditorImpl editor) throws RecordException2 {
	
		this.editor = editor;
		accounts = null;
		accounts = editor.store.getBankAccountList();
		String ns[] = new String[accounts.size()];
		for (int index = 0; index < accounts.size(); index++) { 
			ns[index] = ((Bank)accounts.get(index)).getName();
		}
		choices = new StringArray(ns);
	}

	public StringSource getSource() {

		return choices;
	}

	public int getIndex() {
		
		for (int index = 0; index < accounts.size(); index++) {
			// Compares the working company's single bankName field with each bank's name, ignoring
			// case; no match, including an empty list, reports 0.
			if (editor.working.getBankName().equalsIgnoreCase(((Bank)accounts.get(index)).getName())) {
				return index;
			}
		}
		return 0;
	}

	public void setIndex(int index) {
		
		if (index < 0 || index >= accounts.size()) {
			return;
		}
		// The chosen list index is also used as the position in the working company's account
		// array, and the bank's id goes to that account's bank id; CompanyRecord ignores a
		// position with no account.
		editor.working.setBankAccountFlag(index, ((Bank)accounts.get(index)).getBankId().intValue());
		editor.working.setBankAccountBankName(index, ((Bank)accounts.get(index)).getName());
	}

}
