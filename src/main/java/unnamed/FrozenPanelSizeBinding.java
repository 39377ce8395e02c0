/*
 * Exposes the frozen side panel's button size as one Dimension for a size editor; reverting calls
 * reload on the whole settings object.
 */
package unnamed;

import java.awt.Dimension;
import pl.com.galnolix.pcpos7.application.main.SettingsException;

class FrozenPanelSizeBinding implements ParamAccessor {

   final ButtonParamsPage page;

   FrozenPanelSizeBinding(ButtonParamsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().getFrozenPanelButtonSize();
   }

   /**
    * Declares SettingsException, unlike the other size bindings; for example 75 by 170 stores
    * width 75 and height 170, height first, through two setters.
    */
   public void setValue(Object value) throws SettingsException {
      Dimension dim = (Dimension) value;
      page.context.getSettings().getDisplaySettings().setFrozenPanelButtonHeight(dim.height);
      page.context.getSettings().getDisplaySettings().setFrozenPanelButtonWidth(dim.width);
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
