/*
 * Exposes the customer list option sets of the application settings, one per flag value, to the
 * settings page as a two-element array.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.DbController;
import pl.com.galnolix.pcpos7.application.main.OptionSet;

class CustomerTypeAutoSelectBinding extends ButtonBindingBase {

   final PosSettingsPage page;

   CustomerTypeAutoSelectBinding(PosSettingsPage page) {
      super(page);
      this.page = page;
   }

   @Override
   public Object getValue() {
      ApplicationSettings settings = page.context.getSettings().getApplicationSettings();
      OptionSet[] optionSets = new OptionSet[2];
      optionSets[0] = settings.getCustomerListConfig(true);
      optionSets[1] = settings.getCustomerListConfig(false);
      return optionSets;

   }

   @Override
   public void setValue(Object obj) throws DbController {
      ApplicationSettings settings = page.context.getSettings().getApplicationSettings();
      // Expects getValue's shape: index 0 holds the true set and index 1 the false set; a shorter
      // array fails after the first write.
      OptionSet[] optionSets = (OptionSet[]) obj;
      settings.setCustomerListConfig(optionSets[0]);
      settings.setCustomerListConfig(optionSets[1]);
   }
}
