/*
 * Number-entry callback that applies an entered amount markup to the whole receipt once the
 * receipt markup privilege is granted. The prompt shows the amount in "0.00" form, so 3 appears as
 * "3.00".
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptValueMarkupListener implements NumberAcceptCallback {
  final GastroReceiptPanel panel;
  
  ReceiptValueMarkupListener(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public void onNumberAccept(INumber number, String text) {
    if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.markupReceiptAnyValue, String.format(NonFoodMessages.getInstance().getString("TVEReceipt.Narzut") + " %s " + NonFoodMessages.getInstance().getString("TVEReceipt.na_caly_paragon"), new Object[] { number.toStringFormatted("0.00") }))) {
      try {
        // MARKUP_VALUE is passed with the whole-receipt amount source, the same source the amount
        // discount uses.
        this.panel.receipt.applyDiscount(DiscountMode.MARKUP_VALUE, TNumbersFactory.createNumber(number), DiscountSource2.RABAT_KWOTOWY_NA_CALY_PARAGON);
        this.panel.fiscalPanel.refresh();
      } catch (ReceiptEditingException receiptEditingException) {
        this.panel.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), receiptEditingException.getMessage());
      } 
      // The view is refreshed whether or not the markup was applied.
      this.panel.refreshView();
      this.panel.refreshReceiptItems();
    } 
  }
}
