/*
 * Binds one boolean option of the application settings to a settings page button, read through
 * getValue and written through setValue.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

class SafeCopyMinusOpeningBinding extends ButtonBindingBase {

   final PosSettingsPage page;

   SafeCopyMinusOpeningBinding(PosSettingsPage page) {
      super(page);
      this.page = page;
   }

   @Override
   public void setValue(Object obj) throws DbController {
      // The value must be a Boolean; a null value throws on booleanValue.
      page.context.getSettings().getApplicationSettings().setSubtractOpenPayInFromSafeAcceptation(((Boolean) obj).booleanValue());
   }

   @Override
   public Object getValue() {
      return page.context.getSettings().getApplicationSettings().isSubtractOpenPayInFromSafeAcceptation();
   }
}
