/*
 * Binds the customer-tab flag for placing captions under icons to a boolean editor; reverting
 * calls reload on the whole settings object.
 */
package unnamed;

class CustomerTabCaptionBinding implements ParamAccessor {

   final ButtonParamsPage page;

   CustomerTabCaptionBinding(ButtonParamsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().isCustomerTabCaptionUnderIcon();
   }

   public void setValue(Object value) {
      // The value must be a Boolean; null fails when unboxed.
      page.context.getSettings().getDisplaySettings().setCustomerTabCaptionUnderIcon(((Boolean) value).booleanValue());
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
