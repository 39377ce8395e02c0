/*
 * Asks a yes/no question showing the selected account's number and removes that account from the
 * shop info on YES. With no selection nothing is removed, but the table is still revalidated and
 * repainted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteAccountListener implements ActionListener {

	final ShopInfoEditorPanel owner;

	DeleteAccountListener(ShopInfoEditorPanel panel) {
		this.owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		String question = NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Czy_na_pewno_usunac_konto_bankowe");

		if (owner.accountsTable.getSelectedRow() >= 0) {

			// The selected table row is used directly as the account index, so table rows must
			// follow the shop info's account order.
			question += "\n" + owner.shopInfo.getBankAccountAt(owner.accountsTable.getSelectedRow()).getAccountNumber();
			question += " ?";

			// Any answer other than YES leaves the account in place and skips the repaint.
			if (owner.uiFactory.askQuestion(NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Pytanie"), question) != YesNoOption.YES) {
				return;
			}

			owner.shopInfo.removeBankAccount(owner.accountsTable.getSelectedRow());
		}

		owner.accountsTable.revalidate();
		owner.accountsTable.repaint();
	}
}
