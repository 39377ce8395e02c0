/*
 * Number-entry callback that applies an entered percentage discount to the whole receipt once the
 * matching privilege is granted. The description shown with the privilege check holds the rate
 * formatted with "#.##", so 5 shows as "5".
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptDiscountListener implements NumberAcceptCallback {
  final GastroReceiptPanel panel;
  
  ReceiptDiscountListener(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public void onNumberAccept(INumber number, String text) {
    if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController2.discountReceiptAnyValue, String.format(NonFoodMessages.getInstance().getString("TVEReceipt.Rabat") + " %s%% " + NonFoodMessages.getInstance().getString("TVEReceipt.na_caly_paragon"), new Object[] { number.toStringFormatted("#.##") }))) {
      try {
        this.panel.receipt.applyDiscount(DiscountMode.RATE, TNumbersFactory.createNumber(number), DiscountSource2.RABAT_PROCENTOWY_NA_CALY_PARAGON);
        // The fiscal panel is refreshed only after a successful discount.
        this.panel.fiscalPanel.refresh();
      } catch (ReceiptEditingException receiptEditingException) {
        this.panel.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), receiptEditingException.getMessage());
      } 
      // Both refreshes also run after an error, so the view shows the receipt as it is after the
      // failed attempt.
      this.panel.refreshView();
      this.panel.refreshReceiptItems();
    } 
  }
}
