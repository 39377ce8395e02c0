/*
 * Opens a new-account editor tab for the shop info panel and then revalidates and repaints its
 * accounts table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAccountListener implements ActionListener {

	final ShopInfoEditorPanel owner;

	AddAccountListener(ShopInfoEditorPanel panel) {
		this.owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// NEW mode with a null account, so the editor starts with blank fields instead of filling
		// them from an existing account.
		BankAccountEditorPanel accountEditor = new BankAccountEditorPanel(owner, owner.uiFactory, EditMode2.NEW, null);
		owner.uiFactory.showTab(accountEditor, true);

		owner.accountsTable.revalidate();
		owner.accountsTable.repaint();
	}
}
