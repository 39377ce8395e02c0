/*
 * Exposes the device settings' cash drawer setting to the settings page, reading and writing it
 * through the page's session.
 */
package unnamed;

class CashDrawerBinding implements ParamAccessor
{
  final PosSettingsPage page;

  CashDrawerBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return this.page.context.getSession().getDeviceSettings().getCashDrawerSetting();
  }

  @Override
  public void setValue(Object value)
  {
    // Any value that is not an Integer throws ClassCastException.
    this.page.context.getSession().getDeviceSettings().setCashDrawerSetting((Integer) value);
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
