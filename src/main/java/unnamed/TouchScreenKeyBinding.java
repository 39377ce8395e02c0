/*
 * Binds the flag that shows the assigned physical key on touch-screen buttons to a boolean editor;
 * reverting calls reload on the whole settings object.
 */
package unnamed;

class TouchScreenKeyBinding implements ParamAccessor {

   final ButtonParamsPage page;

   TouchScreenKeyBinding(ButtonParamsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().isShowKeyOnTouchButton();
   }

   public void setValue(Object value) {
      // The value must be a non-null Boolean.
      page.context.getSettings().getDisplaySettings().setShowKeyOnTouchButton(((Boolean) value).booleanValue());
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
