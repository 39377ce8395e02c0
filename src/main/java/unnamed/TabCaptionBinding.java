/*
 * Binds the flag for placing tab captions under their icons to a boolean editor; reverting reloads
 * all settings.
 */
package unnamed;

class TabCaptionBinding implements ParamAccessor {

   final ButtonParamsPage page;

   TabCaptionBinding(ButtonParamsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().isTabCaptionUnderIcon();
   }

   public void setValue(Object value) {
      // The value must be a non-null Boolean.
      page.context.getSettings().getDisplaySettings().setTabCaptionUnderIcon(((Boolean) value).booleanValue());
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
