/*
 * Binds the bottom-panel flag for captions under icons, the same flag as
 * DockedPanelCaptionBinding; reverting calls reload on the whole settings object.
 */
package unnamed;

class ReceiptDockedCaptionBinding implements ParamAccessor {

   final ButtonParamsPage page;

   ReceiptDockedCaptionBinding(ButtonParamsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().isBottomPanelCaptionUnderIcon();
   }

   public void setValue(Object value) {
      // The value must be a Boolean; null fails when unboxed.
      page.context.getSettings().getDisplaySettings().setBottomPanelCaptionUnderIcon(((Boolean) value).booleanValue());
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
