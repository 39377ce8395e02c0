/*
 * Settings binding that reads and writes, as a Boolean, the application setting for printing the
 * additional cashier on the receipt.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds a boolean parameter to printing the additional cashier on the receipt.
 */
class AdditionalCashierPrintBinding extends ButtonBindingBase {

   /**
    * Same page that is handed to the base class, kept here under its own name.
    */
   final PosSettingsPage page;

   AdditionalCashierPrintBinding(PosSettingsPage page) {
      super(page);
      this.page = page;
   }

   @Override
   public Object getValue() {
      // The primitive result is autoboxed to a Boolean.
      return page.context.getSettings().getApplicationSettings().isAdditionalCashierPrintOnReceipt();
   }

   @Override
   public void setValue(Object obj) throws DbController {
      // The Boolean cast and unboxing make a null or non-Boolean value throw before the setting
      // changes.
      page.context.getSettings().getApplicationSettings().setAdditionalCashierPrintOnReceipt(((Boolean) obj).booleanValue());
   }
}
