/*
 * Binds the bottom-panel flag for captions under icons to a boolean editor, the same flag
 * ReceiptDockedCaptionBinding edits; reverting reloads all settings.
 */
package unnamed;

class DockedPanelCaptionBinding implements ParamAccessor {

   final ButtonParamsPage page;

   DockedPanelCaptionBinding(ButtonParamsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().isBottomPanelCaptionUnderIcon();
   }

   public void setValue(Object value) {
      // The value must be a non-null Boolean.
      page.context.getSettings().getDisplaySettings().setBottomPanelCaptionUnderIcon(((Boolean) value).booleanValue());
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
