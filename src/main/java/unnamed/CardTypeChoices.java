/*
 * Offers the manager's banks as a pick list for the customer editor. The constructor reads the
 * bank list once and takes each bank's name. getIndex finds the bank whose name equals the
 * customer's address suffix, and setIndex writes the chosen bank's name and id back to the
 * customer.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.Bank;

class CardTypeChoices implements IndexedSelector  {

    ArrayList choices;
    StringSource model;
    final CustomerEditor editor;
    public CardTypeChoices(CustomerEditor edytor) {
        this.editor = edytor;
        choices = null;
        choices = this.editor.manager.getBanks();
        String[] values = new String[choices.size()];
        for (int i=0;i<choices.size();++i) {
            values[i] = ((Bank)choices.get(i)).getName();
        }
        
        model = new StringArray(values);
    }

    public StringSource getSource() {
        return model;
    }

    public int getIndex() {
        for (int i=0;i<choices.size();++i) {
            // The comparison ignores case. With no match or an empty bank list, index 0 is
            // returned.
            if (editor.customer.getAddressSuffix().equalsIgnoreCase(((Bank)choices.get(i)).getName())) {
                return i;
            }
        }
        return 0;
    }

    public void setIndex(int index) {
    
        editor.customer.setAddressSuffix(((Bank)choices.get(index)).getName());
        int id = ((Bank)choices.get(index)).getBankId();
        Value2 currId = null;
        try {
            // The bank id goes to the account at the customer's selected index. A
            // CustomerException there is printed, and the address suffix written above stays set.
            BankAccount2 bankPointer = editor.customer.getBankAccount(editor.customer.getSelectedBankAccountIndex());
            bankPointer.setBankId(id);
        }
        catch (CustomerException e) {
            e.printStackTrace();
        }
        
    }

}
