/*
 * Handles the Delete button by acting on the selected row of the active customer tab, after the
 * user confirms. A plate is deleted or removed depending on owner.readOnly, a bank account is
 * deactivated rather than removed, and an authorized person is removed. Otherwise, including when
 * tabbedPane is null, the selected card is cleared from the records. Any answer other than YES
 * ends the handler with nothing changed and no repaint. Failures are printed and shown through
 * showFailure.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk usuń
 */
class CustomerDeleteListener implements ActionListener {
	/**
	 * Source of the tabs, tables, client data and host dialogs this handler works on.
	 */
	final CustomerPanel owner;

    /**
     * Tworzy nowy obiekt przycisku usuń.
     */
    CustomerDeleteListener(CustomerPanel owner) {
        this.owner = owner;
    }

    /**
     * Usuwa element zaznaczony na aktywnej zakładce.
     *
     * @param event pusty event.
     */
    public void actionPerformed(ActionEvent event) {
        if ((owner.tabbedPane != null) && (owner.tabbedPane.getSelectedComponent() == owner.registrationPanel)) {
            String msg = MessageBundle6.getInstance().getString("TVECustomer.Czy_na_pewno_usunac_numer_rejestracyjny");

            // With no row selected, nothing is deleted, but the edit buttons are still updated and
            // the table repainted.
            if (owner.registrationNumbersTable.getSelectedRow() >= 0) {
                // When the owner forbids plate deletion, the handler returns before asking the
                // question.
                if (!owner.canDeleteRegistrationNumber())
                    return;

                try {
                    // The question ends with the plate and " ?", for example the base prompt
                    // followed by "ABC123 ?".
                    msg += owner.client.getRegistrationNumbers().getPlateNumber(owner.registrationNumbersTable.getSelectedRow()) + " ?";

                    if (owner.host.askQuestion(MessageBundle6.getInstance().getString("TVECustomer.Pytanie"), msg) != YesNoOption.YES)
                        return;

                    // readOnly chooses between deletePlate and removePlate on the same row index.
                    if (owner.readOnly)
                        owner.client.getRegistrationNumbers().deletePlate(owner.registrationNumbersTable.getSelectedRow());
                    else
                        owner.client.getRegistrationNumbers().removePlate(owner.registrationNumbersTable.getSelectedRow());
                } catch (CustomerException e) {
                    showFailure(e);
                }
            }

            owner.updateEditButtons();
            owner.registrationNumbersTable.revalidate();
            owner.registrationNumbersTable.repaint();
        } else if ((owner.tabbedPane != null) && (owner.tabbedPane.getSelectedComponent() == owner.bankPanel)) {
            String msg = MessageBundle6.getInstance().getString("TVECustomer.Czy_na_pewno_usunac_konto_bankowe");

            if (owner.bankAccountsTable.getSelectedRow() >= 0) {
                try {
                    // A newline puts the account number on its own line under the prompt.
                    msg += "\n" + owner.client.getBankAccounts().getNumber(owner.bankAccountsTable.getSelectedRow()) + " ?";

                    if (owner.host.askQuestion(MessageBundle6.getInstance().getString("TVECustomer.Pytanie"), msg) != YesNoOption.YES)
                        return;

                    // The account is deactivated rather than removed, so it stays in the list.
                    owner.client.getBankAccounts().deactivateAccount(owner.bankAccountsTable.getSelectedRow());
                } catch (CustomerException e) {
                    showFailure(e);
                }
            }

            owner.bankAccountsTable.revalidate();
            owner.bankAccountsTable.repaint();
        } else if ((owner.tabbedPane != null) && (owner.tabbedPane.getSelectedComponent() == owner.authorizedPanel)) {
            String msg = MessageBundle6.getInstance().getString("TVECustomer.Czy_na_pewno_usunac_osobeupowazniona");

            if (owner.authorizedPersonsTable.getSelectedRow() >= 0) {
                try {
                    msg += owner.client.getDetail(owner.authorizedPersonsTable.getSelectedRow()) + " ?";

                    if (owner.host.askQuestion(MessageBundle6.getInstance().getString("TVECustomer.Pytanie"), msg) != YesNoOption.YES)
                        return;

                    owner.client.removeDetail(owner.authorizedPersonsTable.getSelectedRow());
                } catch (CustomerException e) {
                    showFailure(e);
                }
            }

            owner.authorizedPersonsTable.revalidate();
            owner.authorizedPersonsTable.repaint();
        } else {
            if (owner.cardsTable.getSelectedRow() >= 0) {
                try {
                    String msg;
                    String msgCancel1 = MessageBundle6.getInstance().getString("TVECustomer.Czy_napewno_chcesz_uniewaznic_karte");
                    String msgCancel2 = MessageBundle6.getInstance().getString("TVECustomer.Operacja_nieodwracalna_i_nastapi_po_zapisaniu_kontrahenta");

                    // In readOnly mode, a card whose row is a formula or is editable is refused
                    // with an error, and the handler returns at once.
                    if (owner.readOnly && ((owner.client.getRecords().isFormula(owner.cardsTable.getSelectedRow()) == true) || (owner.client.getRecords().canEdit(owner.cardsTable.getSelectedRow()) == true))) {
                        owner.host.showError(MessageBundle6.getInstance().getString("TVECustomer.Karta_nie_moze_zostac_powtornie_uniewazniona2"), MessageBundle6.getInstance().getString("TVECustomer.Karta_nie_moze_zostac_powtornie_uniewazniona"));
                        return;
                    }

                    if (owner.readOnly) {
                        // In readOnly mode the question is asked only for an existing customer
                        // whose cell colour is not null. Otherwise the card is removed without
                        // asking.
                        if (!owner.client.isNew() && !owner.client.getRecords().getCellColor(owner.cardsTable.getSelectedRow()).isNull()) {
                            msg = msgCancel1 + owner.client.getRecords().getColumn(owner.cardsTable.getSelectedRow()).getText() + "]. " + msgCancel2;

                            if (owner.host.askQuestion(MessageBundle6.getInstance().getString("TVECustomer.Pytanie"), msg) != YesNoOption.YES)
                                return;
                        }
                    } else {
                        // When not readOnly, the user is always asked before the code is removed.
                        msg = MessageBundle6.getInstance().getString("TVECustomer.Czy_na_pewno_usunac_kod") + owner.client.getRecords().getColumn(owner.cardsTable.getSelectedRow()).getText();
                        if (owner.host.askQuestion(MessageBundle6.getInstance().getString("TVECustomer.Pytanie"), msg) != YesNoOption.YES)
                            return;
                    }

                    // The change log entry is written before removeColumn, while the selected row
                    // still holds the card's formatted value.
                    if (owner.changeLog != null) {
                        // informacja o usunięciu kodu karty
                        owner.changeLog.addText(owner.client.getRecords().getFormattedValue(owner.cardsTable.getSelectedRow()), "", CustomerChangeTypes.customerCardCodeRemoved);
                    }

                    // The row index is read again here, so the selection must not change between
                    // the question and this call.
                    owner.client.getRecords().removeColumn(owner.cardsTable.getSelectedRow());
                } catch (CustomerEditingException | CustomerException | DataException ex) {
                    showFailure(ex);
                }
            }

            owner.cardsTable.revalidate();
            owner.cardsTable.repaint();
        }
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of passing null to
     * showError.
     */
    private void showFailure(Exception e) {
        e.printStackTrace();
        owner.host.showError(MessageBundle6.getInstance().getString("TVECustomer.Blad"), String.valueOf(e.getMessage()));
    }
}
