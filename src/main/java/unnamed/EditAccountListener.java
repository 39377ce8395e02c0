/*
 * Opens an EDIT-mode editor tab for the account at the selected row, passing the stored instance
 * that saveAccount later replaces. With no selection (-1) it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditAccountListener implements ActionListener {

	final ShopInfoEditorPanel owner;

	EditAccountListener(ShopInfoEditorPanel panel) {
		this.owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (owner.accountsTable.getSelectedRow() > -1) {

			BankAccount3 account = owner.shopInfo.getBankAccountAt(owner.accountsTable.getSelectedRow());
			BankAccountEditorPanel accountEditor = new BankAccountEditorPanel(owner, owner.uiFactory, EditMode2.EDIT, account);
			owner.uiFactory.showTab(accountEditor, true);

			owner.accountsTable.revalidate();
			owner.accountsTable.repaint();
		}
	}
}
