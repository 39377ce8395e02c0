package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds a boolean parameter to the setting for subtracting open pay-in on safe acceptance.
 */
class ConfirmFlagBinding2 extends ButtonBindingBase {

   final PosSettingsPage page;

   ConfirmFlagBinding2(PosSettingsPage page) {
      super(page);
      this.page = page;
   }

   @Override
   public void setValue(Object obj) throws DbController {
      page.context.getSettings().getApplicationSettings().setSubtractOpenPayInFromSafeAcceptation(((Boolean) obj).booleanValue());
   }

   @Override
   public Object getValue() {
      return page.context.getSettings().getApplicationSettings().isSubtractOpenPayInFromSafeAcceptation();
   }
}
