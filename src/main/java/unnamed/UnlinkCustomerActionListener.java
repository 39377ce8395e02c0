/*
 * Removes the customer from the owner's document once the operator answers YES. It then refills
 * the view's fields, total and customer areas from the document and disables the remove-recipient
 * button. Any exception stops the remaining steps and is shown as a message, so the view may be
 * left partly updated.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnlinkCustomerActionListener
implements ActionListener {

  WzDocumentView owner;

  UnlinkCustomerActionListener(WzDocumentView owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    String question = NonFoodMessages.getInstance().getString(
      "TVEReceipt.Czy_na_pewno_usunac_powiazanie_z_klientem");

    if (owner.parentWindow.askQuestion(NonFoodMessages.getInstance().getString("TVEReceipt.Pytanie"), question)
            != YesNoOption.YES) {
      return;
    }

    // Clears the recipient text and the customer's lists, then drops the customer without force (a
    // locked assignment throws) with the discounts recounted, and detaches it from the document.
    try {
      owner.document.getTransactionContext().setText("");
      owner.document.getTransactionContext().resetLists();
      owner.document.getTransactionContext().resetCustomer(false, true);
      owner.document.unlinkCustomer();
      owner.clearCarData();
      owner.document.setCustomerCode("");
      // The fields are refilled only after the customer is dropped, so they show the document's
      // values without that customer.
      owner.meterField.setText(owner.document.getSaleSplitNote());
      owner.driverField.setText(owner.document.getSaleTitle());
      owner.registrationField.setText(owner.document.getSaleSymbol());
      owner.vehicleTypeField.setText(owner.document.getSaleDisplay());
      owner.remarksField.setText(owner.document.getSaleCashier());

      // The total is read again after the customer reset and shown with two decimals.
      owner.totalLabel.setText(owner.document.getTotal().toStringFormatted("0.00"));
      owner.refreshCustomerAreas();
      // This runs only when every earlier step succeeded; on an exception the view keeps its
      // customer reference and the button stays enabled.
      owner.customer = null;
      owner.removeRecipientButton.setEnabled(false);
    }
    catch (Exception e) {
      owner.parentWindow.showMessage(NonFoodMessages.getInstance().getString(
          "TVEReceipt.Nie_mozna_usunac_powiazania_z_klientem"),
        e.getLocalizedMessage());
    }
  }
}
