/*
 * Binds the flag for showing a tab shortcut; it accepts any PosSettingsPage, not only
 * ButtonParamsPage, and reverting reloads all settings.
 */
package unnamed;

class TabShortcutBinding implements ParamAccessor {

   final PosSettingsPage page;

   TabShortcutBinding(PosSettingsPage page) {
      this.page = page;
   }

   public Object getValue() {
      return page.context.getSettings().getDisplaySettings().isShowTabShortcut();
   }

   public void setValue(Object value) {
      // The value must be a non-null Boolean.
      page.context.getSettings().getDisplaySettings().setShowTabShortcut(((Boolean) value).booleanValue());
   }

   public void revert() {
      page.context.getSettings().reload();
   }
}
