/*
 * Binds a yes/no setting to whether the barcode search tab is enabled in the session's device
 * settings.
 */
package unnamed;

class KeyboardTabBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  KeyboardTabBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isTabEnabled(MainTab.Tab_BarcodeSearch));
  }

  @Override
  public void setValue(Object value)
  {
    // The value is cast to Boolean, so a null value fails when unboxed.
    this.page.context.getSession().getDeviceSettings().setTabEnabled(MainTab.Tab_BarcodeSearch, ((Boolean) value).booleanValue());
  }
}
