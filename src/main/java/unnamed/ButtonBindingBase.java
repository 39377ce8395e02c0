package unnamed;

/**
 * Base for parameter bindings; reverting reloads the settings.
 */
abstract class ButtonBindingBase implements ParamAccessor {

   final PosSettingsPage owner;

   ButtonBindingBase(PosSettingsPage owner) {
      this.owner = owner;
   }

   @Override
   public void revert() {
      owner.context.getSettings().reload();
   }
}
