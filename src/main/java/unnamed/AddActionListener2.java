/*
 * Handles the add button of the customer panel and picks what to add from the tab selected in
 * panel.tabbedPane. The registration and authorized-person tabs prompt with a TextFieldEdit
 * through panel.host.showTabDialog, and they store the typed value only when the prompt is
 * confirmed. The bank tab opens a BankAccountEditor in NEW mode. Any other selection, including a
 * null tabbedPane, falls to the card branch, which opens a CustomerCardPanel. Each branch ends by
 * revalidating and repainting the table of its own tab so the new row shows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener2 implements ActionListener {
   public AddActionListener2(CustomerPanel panel, boolean allowChange) {
      this.panel = panel;
      this.allowChange = false;
      this.allowChange = allowChange;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if ((panel.tabbedPane != null)
            && (panel.tabbedPane.getSelectedComponent() == panel.registrationPanel)) {
         // In read-only mode no text prompt is shown; a LicensePlateEditPanel is opened instead
         // over the client's records and registration numbers.
         if (panel.readOnly) {
            LicensePlateEditPanel panel2 = new LicensePlateEditPanel(
                  panel.host, panel.settings, panel.client.getRecords(),
                  panel.client.getRegistrationNumbers(), true, -1);
            panel.host.showTabDialog(panel2, true);
         } else {
            TextFieldEdit titleEdit = new TextFieldEdit(panel.host,
                  panel.saveKey, panel.settings.getBorderStyle(), panel.cancelKey,
                  panel.settings.getTitleStyle(), panel.settings.getHeaderFont(),
                  MessageBundle6.getInstance().getString(
                        "TVECustomer.Podaj_numer_rejestracyjny"), "", "",
                  panel.settings.isCardRequired());
            panel.host.showTabDialog(titleEdit, true);
            // Only a confirmed prompt's value is stored, so a cancelled prompt leaves the
            // registration numbers unchanged.
            if (titleEdit.isConfirmed())
               panel.client.getRegistrationNumbers().setPlate(
                     titleEdit.getValue());
         }
         // The edit buttons are refreshed in both the read-only and the editable path, since the
         // registration list may have changed.
         panel.updateEditButtons();
         panel.registrationNumbersTable.revalidate();
         panel.registrationNumbersTable.repaint();
      } else if ((panel.tabbedPane != null)
            && (panel.tabbedPane.getSelectedComponent() == panel.authorizedPanel)) {

         TextFieldEdit titleEdit = new TextFieldEdit(panel.host,
               panel.saveKey, panel.settings.getBorderStyle(), panel.cancelKey,
               panel.settings.getTitleStyle(), panel.settings.getHeaderFont(),
               MessageBundle6.getInstance().getString(
                     "TVECustomer.Podaj_osobe_upowazniona"), "", "",
               panel.settings.isCardRequired());
         panel.host.showTabDialog(titleEdit, true);
         // Only a confirmed entry is passed to client.addDetail; a cancelled prompt adds nothing.
         if (titleEdit.isConfirmed())
            panel.client.addDetail(titleEdit.getValue());
         panel.authorizedPersonsTable.revalidate();
         panel.authorizedPersonsTable.repaint();

      } else if ((panel.tabbedPane != null)
            && (panel.tabbedPane.getSelectedComponent() == panel.bankPanel)) {
         // The account list is fetched before discardDraft is called, and that same reference is
         // what the editor receives.
         BankAccountList listCopy = panel.client.getBankAccounts();
         panel.client.discardDraft();
         BankAccountEditor editor = new BankAccountEditor(panel, panel.host,
               listCopy, EditMode3.NEW, panel.readOnly, null);
         panel.host.showTabDialog(editor, true);
         panel.bankAccountsTable.revalidate();
         panel.bankAccountsTable.repaint();
      } else {
         // The card branch does nothing at all unless settings.isEnabledFor(true) allows it.
         if (!panel.settings.isEnabledFor(true))
            return;
         // When the records have no default right and already hold at least one column
         // (getColumnTotal() > 0), an info message is shown and no card panel opens. With zero
         // columns the add goes ahead.
         if ((!panel.client.getRecords().hasDefaultRight())
               && (panel.client.getRecords().getColumnTotal() > 0)) {
            panel.host
                  .showInfo(
                        MessageBundle6.getInstance().getString(
                              "TVECustomer.Informacja"),
                        MessageBundle6
                              .getInstance()
                              .getString(
                                    "TVECustomer.Klient_moze_miec_tylko_jedna_karte_rabatowa"));
            return;
         }
         try {
            FieldEditor card = panel.client.getRecords().currentColumn();
            panel.client.discardDraft();
            CustomerCardPanel edit = new CustomerCardPanel(panel, panel.host,
                  card, allowChange, EditMode3.NEW, panel.readOnly,
                  panel.client.getRecords().getCardParameters());
            panel.host.showTabDialog(edit, true);
            // After the dialog returns, the regular-customer box is ticked if it is unticked and
            // the client now has at least one card column.
            if ((!panel.regularCustomerBox.isSelected())
                  && (panel.client.getRecords().getColumnTotal() > 0)) {
               panel.regularCustomerBox.setSelected(true);
            }
            // A change-log entry is written only when a change log exists and the card is valid.
            // It records an empty old value and the card's text as the new one.
            if ((panel.changeLog != null) && (card.isValid()))
               panel.changeLog.addText("", card.getText(),
                     CustomerChangeTypes.changeCustomerCardCode);
            panel.cardsTable.revalidate();
            panel.cardsTable.repaint();
         } catch (CustomerEditingException exception) {
            panel.host.showInfo(
                  MessageBundle6.getInstance()
                        .getString("TVECustomer.Informacja"), exception
                        .getMessage());
         }
      }
   }

   final CustomerPanel panel;
   /**
    * Used only in the card branch, where it is passed through to CustomerCardPanel.
    */
   private boolean allowChange;
}
