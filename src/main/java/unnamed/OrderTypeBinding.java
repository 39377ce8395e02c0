/*
 * Edits the getAutomaticalySafePayIn setting as an Integer ordinal of CashDrawerMode; revert comes
 * from ButtonBindingBase and reloads the settings.
 */
package unnamed;

class OrderTypeBinding extends ButtonBindingBase {

   final PosSettingsPage page;

   OrderTypeBinding(PosSettingsPage page) {
      super(page);
      this.page = page;
   }

   @Override
   public Object getValue() {
      return page.context.getSettings().getApplicationSettings().getAutomaticalySafePayIn().ordinal();
   }

   @Override
   public void setValue(Object obj) {
      // The ordinal is mapped back through values(), so 2 selects the third constant and an index
      // outside the enum throws ArrayIndexOutOfBoundsException.
      page.context.getSettings().getApplicationSettings().setAutomaticalySafePayIn(CashDrawerMode.values()[((Integer) obj).intValue()]);
   }
}
