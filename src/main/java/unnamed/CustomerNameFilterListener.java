/*
 * Copies the search field text into a value filter dialog on the customer name column, then
 * updates the panel's clear and context buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ustaw filtr na nazwe
 */
class CustomerNameFilterListener implements ActionListener {

    final CustomerListPanel customerPanel;

    CustomerNameFilterListener(CustomerListPanel customerPanel) {
        this.customerPanel = customerPanel;
    }

    public void actionPerformed(ActionEvent e) {		
		/**
		 * Przenosimy nazwe do filtra kontekstowego
		 */
		String name = this.customerPanel.searchField.getText();
        // A column index of -1 filters by the column name "Name". x and y of -1 give no fixed
        // location. With the radio buttons hidden, the operator stays CONTAINS.
        ValueFilterPanel cd = new ValueFilterPanel(this.customerPanel.dialogHost,
        		this.customerPanel.tableModel,
        		-1,
                -1,
                -1,
                false,
                "Name",
                MessageBundle6.getInstance()
                        .getString("TVECustomerList.Nazwa"),
                false,
                this.customerPanel.permissions,
                false,
                name);
        this.customerPanel.dialogHost.showTabDialog(cd, true);
        // This runs after the dialog returns, whether the filter was applied or cancelled.
        this.customerPanel.clearContextButton.setEnabled(true);
        this.customerPanel.updateContextButton();
	}
}
