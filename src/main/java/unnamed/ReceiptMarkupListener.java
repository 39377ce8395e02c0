/*
 * Number-entry callback that applies an entered percentage markup to the whole receipt once the
 * markup privilege is granted. The privilege prompt shows the rate formatted with "#.##", so 12.5
 * appears as "12.5".
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptMarkupListener implements NumberAcceptCallback {
  final GastroReceiptPanel panel;
  
  ReceiptMarkupListener(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public void onNumberAccept(INumber number, String text) {
    if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.markupReceiptAnyValue, String.format(NonFoodMessages.getInstance().getString("TVEReceipt.Narzut") + " %s%% " + NonFoodMessages.getInstance().getString("TVEReceipt.na_caly_paragon"), new Object[] { number.toStringFormatted("#.##") }))) {
      try {
        // MARKUP_RATE is passed together with the whole-receipt percentage source, the same source
        // the percentage discount uses.
        this.panel.receipt.applyDiscount(DiscountMode.MARKUP_RATE, 
            TNumbersFactory.createNumber(number), DiscountSource2.RABAT_PROCENTOWY_NA_CALY_PARAGON);
        this.panel.fiscalPanel.refresh();
      } catch (ReceiptEditingException receiptEditingException) {
        this.panel.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), receiptEditingException.getMessage());
      } 
      // These refreshes run whether or not the markup succeeded, so the view shows the receipt as
      // it now is.
      this.panel.refreshView();
      this.panel.refreshReceiptItems();
    } 
  }
}
