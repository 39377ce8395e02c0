/*
 * Lists the manager's currency items by code as a pick list. setIndex stores the chosen item's
 * category as the currency id of the customer's selected bank account.
 */
package unnamed;

import java.util.ArrayList;

class CurrencyChoices implements IndexedSelector  {


    ArrayList currencies;
    StringSource model;
    final CustomerEditor editor;

    public CurrencyChoices(CustomerEditor edytor) {
        this.editor = edytor;
        currencies = null;
        currencies = this.editor.manager.getItems();
        String[] values = new String[currencies.size()];
        for (int i=0;i<currencies.size();++i) {
            values[i] = ((Currency4)currencies.get(i)).getCode();
        }
        
        model = new StringArray(values);
    }

    public StringSource getSource() {
        return model;
    }

    public int getIndex() {
        // The default position is that of the code PLN, matched ignoring case, or 0 if there is
        // none. The customer's current currency is not consulted.
        for (int i=0;i<currencies.size();++i) {
            if (((Currency4)currencies.get(i)).getCode().equalsIgnoreCase("PLN")) {
                return i;
            }
        }
        return 0;
    }

    public void setIndex(int index) {
       
        Value2 currId = ((Currency4)currencies.get(index)).getCategory();
        Value2 id = null;
        // The category's text must be a decimal integer, or parseInt throws NumberFormatException.
        int val = Integer.parseInt(currId.toString());
        try {
            BankAccount2 bankPointer = editor.customer.getBankAccount(editor.customer.getSelectedBankAccountIndex());
            bankPointer.setCurrencyId(val);
        }
        catch (CustomerException e) {
            e.printStackTrace();
        }
    }

}
