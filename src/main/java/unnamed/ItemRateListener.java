/*
 * Number-entry callback that applies an entered percentage to one receipt line, as a discount or
 * as a markup. It fetches the line at the stored index and asks for the matching privilege, giving
 * a description that holds the rate and the product name. If allowed, it applies the rate, commits
 * the line and refreshes the panel. Editing errors are shown and the line is rolled back.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ItemRateListener implements NumberAcceptCallback {
  final int itemIndex;
  
  /**
   * True picks the discount privilege and the RATE mode; false picks the markup privilege and
   * MARKUP_RATE.
   */
  final boolean discount;
  
  final GastroReceiptPanel panel;
  
  ItemRateListener(GastroReceiptPanel panel, int itemIndex, boolean discount) {
    this.panel = panel;
    this.itemIndex = itemIndex;
    this.discount = discount;
  }
  
  @Override
public void onNumberAccept(INumber number, String text) {
    // Declared outside the try so the error handler can roll back only when the line was actually
    // fetched.
    SaleLine saleLine = null;
    try {
      saleLine = this.panel.receipt.getLines().getSaleLine(this.itemIndex);
      boolean allowed = false;
      if (this.discount) {
        // The rate is formatted with "#.##", so 7.5 appears as "7.5" and 10 as "10" in the
        // privilege prompt.
        allowed = ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController2.discountItemAnyValue, String.format(NonFoodMessages.getInstance().getString("TVEReceipt.Rabat") + " %s%% " + NonFoodMessages.getInstance().getString("TVEReceipt.na_towar") + " \"%s\"", new Object[] { number.toStringFormatted("#.##"), saleLine.getProvider().getProduct().getName() }));
      } else {
        allowed = ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.markupItemAnyValue, String.format(NonFoodMessages.getInstance().getString("TVEReceipt.Narzut") + " %s%% " + NonFoodMessages.getInstance().getString("TVEReceipt.na_towar") + " \"%s\"", new Object[] { number.toStringFormatted("#.##"), saleLine.getProvider().getProduct().getName() }));
      } 
      if (allowed) {
        ReceiptEditingWarning warning = null;
        try {
          DiscountMode discountMode;
          DiscountSource2 discountSource2;
          if (this.discount) {
            discountMode = DiscountMode.RATE;
            discountSource2 = DiscountSource2.RABAT_PROCENTOWY_NA_POZYCJE;
          } else {
            discountMode = DiscountMode.MARKUP_RATE;
            discountSource2 = DiscountSource2.RABAT_PROCENTOWY_NA_POZYCJE;
          } 
          // A warning from applying the rate is kept, not rethrown, so the line is still
          // committed.
          saleLine.applyDiscount(discountMode, TNumbersFactory.createNumber(number), true, discountSource2);
        } catch (ReceiptEditingWarning caughtWarning) {
          warning = caughtWarning;
        } 
        // The commit comes before both refreshes, so the view shows the committed line values.
        saleLine.commit();
        this.panel.refreshView();
        this.panel.refreshReceiptItems();
        // The warning is shown only after the refresh, so the dialog appears over the updated
        // receipt.
        if (warning != null)
          this.panel.dialogs.showInfo(NonFoodMessages.getInstance().getString("TVEReceipt.Informacja"), warning.getMessage()); 
      } 
    } catch (ReceiptEditingException receiptEditingException) {
      this.panel.dialogs.showInfo(NonFoodMessages.getInstance().getString("TVEReceipt.Informacja"), receiptEditingException.getMessage());
      try {
        // A null line means the lookup itself failed, so there is nothing to roll back.
        if (saleLine != null)
          saleLine.rollback(); 
      } catch (ReceiptEditingException rollbackException) {
        // A failing rollback is reported in a second info dialog.
        this.panel.dialogs.showInfo(NonFoodMessages.getInstance().getString("TVEReceipt.Informacja"), rollbackException.getMessage());
      } 
    } catch (ReceiptEditingWarning receiptEditingWarning) {}
  }
}
