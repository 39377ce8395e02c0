/*
 * Handles the Edit button by acting on the row selected in whichever customer tab is showing.
 * Registration numbers open either a text dialog that rewrites the plate or a plate edit panel,
 * depending on owner.readOnly. Bank accounts open a BankAccountEditor in EDIT mode, and authorized
 * persons open a text dialog. Any other tab, including the case where tabbedPane is null, edits
 * the selected card in a CustomerCardPanel. When no row is selected, the handler does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk Edytuj
 */
class CustomerActionListener implements ActionListener {
    final CustomerPanel owner;
    /**
     * Only ever passed on to CustomerCardPanel; no other branch reads it.
     */
    private boolean editFlag = false;

    public CustomerActionListener(CustomerPanel owner, boolean editFlag) {
        this.owner = owner;
        this.editFlag = editFlag;
    }

    public void actionPerformed(ActionEvent event) {
        // A null tabbedPane fails every tab test and falls through to the cards branch.
        if ((owner.tabbedPane != null) && (owner.tabbedPane.getSelectedComponent() == owner.registrationPanel)) {
            if (owner.registrationNumbersTable.getSelectedRow() >= 0) {
                if (!owner.readOnly) {
                    try {
                        // The dialog opens prefilled with the current plate of the selected row.
                        TextFieldEdit dlg = new TextFieldEdit(
                                owner.host,
                                owner.saveKey,
                                owner.settings.getBorderStyle(),
                                owner.cancelKey,
                                owner.settings.getTitleStyle(),
                                owner.settings.getHeaderFont(),
                                MessageBundle6.getInstance().getString("TVECustomer.Podaj_numer_rejestracyjny"),
                                "",
                                owner.client.getRegistrationNumbers().getPlateNumber(owner.registrationNumbersTable.getSelectedRow()),
                                owner.settings.isCardRequired());

                        // isConfirmed is read as soon as showTab returns, so the new value is
                        // stored only when the user confirmed it.
                        owner.host.showTab(dlg, true);
                        if (dlg.isConfirmed())
                            owner.client.getRegistrationNumbers().setPlateAt(
                                    owner.registrationNumbersTable.getSelectedRow(),
                                    dlg.getValue());
                    } catch (CustomerException e) {
                        e.printStackTrace();
                        owner.host.showInfo(MessageBundle6.getInstance().getString("TVECustomer.Informacja"), e.getMessage());
                    }
                } else {
                    // When editing is not allowed, the handler returns before the buttons are
                    // updated and the table is repainted.
                    if (!owner.canEditRegistrationNumber())
                        return;

                    LicensePlateEditPanel editRegistrationPanel7 = new LicensePlateEditPanel(owner.host, owner.settings, owner.client.getRecords(), owner.client.getRegistrationNumbers(), false, owner.registrationNumbersTable.getSelectedRow());
                    owner.host.showTab(editRegistrationPanel7, true);
                }

                // Refreshes the edit buttons after either path, since the plate list may have
                // changed.
                owner.updateEditButtons();

                owner.registrationNumbersTable.revalidate();
                owner.registrationNumbersTable.repaint();
            }
        } else if ((owner.tabbedPane != null) && (owner.tabbedPane.getSelectedComponent() == owner.bankPanel)) {
            if (owner.bankAccountsTable.getSelectedRow() > -1) {
                // The table row index is used directly as the account index in the client's list.
                BankAccount2 tempAcc = owner.client.getBankAccounts().getAccount(owner.bankAccountsTable.getSelectedRow());
                BankAccountList tempBankAccounts = owner.client.getBankAccounts();

                // The client is told that a bank account edit is starting before the editor is
                // shown.
                owner.client.beginBankAccountEdit();

                // The readOnly flag is passed as the editor's active argument.
                BankAccountEditor bankAccountEditor = new BankAccountEditor(owner, owner.host, tempBankAccounts, EditMode3.EDIT, owner.readOnly, tempAcc);
                owner.host.showTab(bankAccountEditor, true);

                owner.bankAccountsTable.revalidate();
                owner.bankAccountsTable.repaint();
            }
        } else if ((owner.tabbedPane != null) && (owner.tabbedPane.getSelectedComponent() == owner.authorizedPanel)) {
            if (owner.authorizedPersonsTable.getSelectedRow() >= 0) {
                try {
                    // Same confirm-then-store pattern as for plates, applied to the selected
                    // authorized person.
                    TextFieldEdit dlg = new TextFieldEdit(
                            owner.host,
                            owner.saveKey,
                            owner.settings.getBorderStyle(),
                            owner.cancelKey,
                            owner.settings.getTitleStyle(),
                            owner.settings.getHeaderFont(),
                            MessageBundle6.getInstance().getString("TVECustomer.Podaj_osobe_upowazniona"),
                            "",
                            owner.client.getDetail(owner.authorizedPersonsTable.getSelectedRow()),
                            owner.settings.isCardRequired());

                    owner.host.showTab(dlg, true);
                    if (dlg.isConfirmed())
                        owner.client.setDetail(
                                owner.authorizedPersonsTable.getSelectedRow(),
                                dlg.getValue());

                    owner.authorizedPersonsTable.revalidate();
                    owner.authorizedPersonsTable.repaint();
                } catch (CustomerException e) {
                    e.printStackTrace();
                    owner.host.showInfo(MessageBundle6.getInstance().getString("TVECustomer.Informacja"), e.getMessage());
                }
            }
        } else {
            if (owner.cardsTable.getSelectedRow() >= 0) {
                try {
                    // The selected card row is looked up in the client's records by the same
                    // index.
                    FieldEditor tempField = owner.client.getRecords().getColumn(owner.cardsTable.getSelectedRow());

                    CustomerCardPanel edit = new CustomerCardPanel(owner, owner.host, tempField, editFlag, EditMode3.EDIT, owner.readOnly, owner.client.getRecords().getCardParameters());
                    owner.host.showTab(edit, true);

                    owner.cardsTable.revalidate();
                    owner.cardsTable.repaint();
                } catch (CustomerEditingException ex) {
                    owner.host.showInfo(MessageBundle6.getInstance().getString("TVECustomer.Informacja"), ex.getMessage());
                }
            }
        }
    }
}
