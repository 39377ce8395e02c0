/*
 * Exposes the function-key tab's button size as one Dimension; reverting calls reload on the whole
 * settings object.
 */
package unnamed;

import java.awt.Dimension;

class FunctionTabSizeBinding implements ParamAccessor {

   final ButtonParamsPage page;

   FunctionTabSizeBinding(ButtonParamsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().getFunctionTabButtonSize();
   }

   public void setValue(Object value) {
      // The value must be a Dimension; 90 by 120 stores width 90 and height 120, height first,
      // through two setters.
      Dimension dim = (Dimension) value;
      page.context.getSettings().getDisplaySettings().setFunctionTabButtonHeight(dim.height);
      page.context.getSettings().getDisplaySettings().setFunctionTabButtonWidth(dim.width);
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
