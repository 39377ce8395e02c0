/*
 * Opens the customer filter settings dialog. If the user confirms it, the new settings are pushed
 * into the customer list's table model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ustaw filtr
 */
class CustomerEditListener implements ActionListener {
	 final CustomerListPanel customerPanel;
	 
	CustomerEditListener(CustomerListPanel customerPanel) {
		this.customerPanel=customerPanel;
	}

	public void actionPerformed(ActionEvent e) {		
		// The dialog starts from the panel's current permissions. isConfirmed is read only after
		// showTabDialog returns.
		CustomerFilterPanel cd = new CustomerFilterPanel(this.customerPanel.dialogHost,this.customerPanel.permissions);
        this.customerPanel.dialogHost.showTabDialog(cd,true);
        // A cancelled dialog leaves both the permissions and the table model as they were.
        if (cd.isConfirmed()) {
        	// The confirmed settings replace the panel's permissions. Later dialogs, such as the
        	// name filter, read them from there.
        	this.customerPanel.permissions = cd.getSettings();
            /**
             * Ustawiam nowe ograniczenia wyszukiwania
             */
            this.customerPanel.tableModel.setSearchOptions(this.customerPanel.permissions.isShowHeader(),
            		this.customerPanel.permissions.isShowFooter(),
            		this.customerPanel.permissions.isAllowNew(),
            		this.customerPanel.permissions.isAllowEdit(),
            		this.customerPanel.permissions.isAllowDelete(),
            		this.customerPanel.permissions.isAllowSearch(),
            		this.customerPanel.permissions.isFocusable(),
            		this.customerPanel.permissions.isVisible(),
            		this.customerPanel.permissions.isEnabled(),
            		this.customerPanel.permissions.getSearchColumn(),
            		this.customerPanel.permissions.getPageSize(),
            		this.customerPanel.permissions.getIndex());
			// The table is revalidated and repainted so that it reflects the options just set on
			// its model.
			this.customerPanel.table.revalidate();
			this.customerPanel.table.repaint();
        }

	}
}
