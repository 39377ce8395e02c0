/*
 * Binds the right panel's flag for captions under icons to a boolean editor, the same flag
 * SidePanelCaptionBinding edits; reverting reloads all settings.
 */
package unnamed;

class PanelCaptionBinding implements ParamAccessor {

   final ButtonParamsPage page;

   PanelCaptionBinding(ButtonParamsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().isRightPanelCaptionUnderIcon();
   }

   public void setValue(Object value) {
      // The value must be a non-null Boolean.
      page.context.getSettings().getDisplaySettings().setRightPanelCaptionUnderIcon(((Boolean) value).booleanValue());
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
