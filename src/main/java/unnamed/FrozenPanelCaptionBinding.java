/*
 * Binds the frozen side panel's flag for captions under icons to a boolean editor; reverting calls
 * reload on the whole settings object.
 */
package unnamed;

class FrozenPanelCaptionBinding implements ParamAccessor {

   final ButtonParamsPage page;

   FrozenPanelCaptionBinding(ButtonParamsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().isFrozenPanelCaptionUnderIcon();
   }

   public void setValue(Object value) {
      // The value must be a Boolean; null fails when unboxed.
      page.context.getSettings().getDisplaySettings().setFrozenPanelCaptionUnderIcon(((Boolean) value).booleanValue());
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
