/*
 * Exposes the device settings' auto-print flag to the settings page as a Boolean, read and written
 * through the page's session.
 */
package unnamed;

class AutoCutBinding implements ParamAccessor
{
  final PosSettingsPage page;

  AutoCutBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isAutoPrint());
  }

  @Override
  public void setValue(Object value)
  {
    // A null value fails on unboxing.
    this.page.context.getSession().getDeviceSettings().setAutoPrint(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
