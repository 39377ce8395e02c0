/*
 * Binds the function-key tab's flag for captions under icons to a boolean editor, the same flag
 * ShowIconCaptionBinding edits; reverting reloads all settings.
 */
package unnamed;

class FunctionTabCaptionBinding implements ParamAccessor {

   final ButtonParamsPage page;

   FunctionTabCaptionBinding(ButtonParamsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().isFunctionTabCaptionUnderIcon();
   }

   public void setValue(Object value) {
      // The value must be a non-null Boolean.
      page.context.getSettings().getDisplaySettings().setFunctionTabCaptionUnderIcon(((Boolean) value).booleanValue());
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
