/*
 * Number-entry callback that applies an entered amount discount to the whole receipt once the
 * receipt discount privilege is granted. The prompt shows the amount with two decimals, so 5
 * appears as "5.00".
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptValueDiscountListener implements NumberAcceptCallback {
  final GastroReceiptPanel panel;
  
  ReceiptValueDiscountListener(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public void onNumberAccept(INumber number, String text) {
    if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController2.discountReceiptAnyValue, String.format(NonFoodMessages.getInstance().getString("TVEReceipt.Rabat") + " %s " + NonFoodMessages.getInstance().getString("TVEReceipt.na_caly_paragon"), new Object[] { number.toStringFormatted("0.00") }))) {
      try {
        // VALUE mode and the whole-receipt amount source treat the number as money rather than a
        // percentage.
        this.panel.receipt.applyDiscount(DiscountMode.VALUE, TNumbersFactory.createNumber(number), DiscountSource2.RABAT_KWOTOWY_NA_CALY_PARAGON);
        this.panel.fiscalPanel.refresh();
      } catch (ReceiptEditingException receiptEditingException) {
        this.panel.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), 
            receiptEditingException.getMessage());
      } 
      // These refreshes run after a failure as well, so the view keeps matching the receipt's
      // state.
      this.panel.refreshView();
      this.panel.refreshReceiptItems();
    } 
  }
}
