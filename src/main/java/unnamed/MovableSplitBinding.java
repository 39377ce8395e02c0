/*
 * Binds the flag for a movable receipt screen split to a boolean editor; reverting calls reload on
 * the whole settings object.
 */
package unnamed;

class MovableSplitBinding implements ParamAccessor {

   final ButtonParamsPage page;

   MovableSplitBinding(ButtonParamsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().isMovableReceiptSplit();
   }

   public void setValue(Object value) {
      // The value must be a non-null Boolean.
      page.context.getSettings().getDisplaySettings().setMovableReceiptSplit(((Boolean) value).booleanValue());
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
