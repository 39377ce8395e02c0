/*
 * Lets the operator pick a shop bank account for the invoice document. The payer's accounts fill a
 * two-column table of label and number, a TableDialog shows it on the host, and the chosen row is
 * written into the document. The label update is deferred to the event queue through
 * AccountLabelRefresher2.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ShopAccountSelectListener implements ActionListener {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	ShopAccountSelectListener(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		final SimpleTableData data = new SimpleTableData();
		final BankAccount3[] accounts_list = owner.payer.getBankAccounts();

		// wybor konta z listy
		data.setTitle(NonFoodMessages.getInstance().getString("TVEInvoiceVAT.Wybierz_konto_sklepu"));
		data.setColumnWidth(0, 2);
		data.setColumnWidth(1, 2);

		// wypelnij dwukolumnowa tabele
		if (accounts_list.length == 0) {
			// With no accounts, one row with a fixed label and the payer's default account is
			// shown, so the table is never empty.
			data.setCell(0, 0, "domyślne");
			data.setCell(0, 1, owner.payer.getDefaultBankAccount());
		}
		else 
			for (int i = 0; i < accounts_list.length; ++i) {
				data.setCell(i, 0, accounts_list[i].getAccountLabel());
				data.setCell(i, 1, accounts_list[i].getAccountNumber());
			}

		// pokazanie dialogu wyboru 
		if (data.getRowCount() > 0) {
			final TableDialog dlg = 
				new TableDialog(owner.host, 
						data, 0,
						PosKeyDefinitions.cancelKeys,
						PosKeyDefinitions.okKeys, PosKeyDefinitions.secondaryKeys,
						PosKeyDefinitions.tertiaryKeys);

			owner.host.showTab(dlg, true);

			// ustaw wybrane konto
			final int selected_row = data.getSelectedRow();
			// Row indexes match accounts_list indexes because rows were filled in list order. The
			// value -1, the table data's initial value, means no row was stored as selected.
			if (selected_row >= 0) {
				if (accounts_list.length == 0)
					owner.document.setBankAccount(owner.payer.getDefaultBankName(), 
							owner.payer.getDefaultBankAccount());
				else
					owner.document.setBankAccount(accounts_list[selected_row].getBankName(), 
							accounts_list[selected_row].getAccountNumber());

				EventQueue.invokeLater(new AccountLabelRefresher2(this));
			}
		}
	}
}
