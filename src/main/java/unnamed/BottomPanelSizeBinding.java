/*
 * Exposes the bottom panel's button size as a single Dimension for a size editor; reverting calls
 * reload on the whole settings object rather than restoring only this size.
 */
package unnamed;

import java.awt.Dimension;

class BottomPanelSizeBinding implements ParamAccessor {

   final ButtonParamsPage page;

   BottomPanelSizeBinding(ButtonParamsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().getBottomPanelButtonSize();
   }

   public void setValue(Object value) {
      // The value must be a Dimension; for example 120 by 60 stores width 120 and height 60
      // through two separate setters.
      Dimension dim = (Dimension) value;
      page.context.getSettings().getDisplaySettings().setBottomPanelButtonHeight(dim.height);
      page.context.getSettings().getDisplaySettings().setBottomPanelButtonWidth(dim.width);
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
