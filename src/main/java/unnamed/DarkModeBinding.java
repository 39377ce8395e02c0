/*
 * Exposes the device settings' dark mode flag to the settings page as a Boolean, via the page's
 * session.
 */
package unnamed;

class DarkModeBinding implements ParamAccessor
{
  final PosSettingsPage page;

  DarkModeBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isDarkMode());
  }

  @Override
  public void setValue(Object value)
  {
    this.page.context.getSession().getDeviceSettings().setDarkMode(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    // Revert holds no prior value; it asks the session to refresh.
    this.page.context.getSession().refresh();
  }
}
