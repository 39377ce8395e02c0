/*
 * Exposes the device settings' suspend flag to the settings page as a Boolean, through the page's
 * session.
 */
package unnamed;

class SuspendBinding implements ParamAccessor
{
  final PosSettingsPage page;

  SuspendBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isSuspendEnabled());
  }

  @Override
  public void setValue(Object value)
  {
    // Null or non-Boolean values throw before the setter runs.
    this.page.context.getSession().getDeviceSettings().setSuspendEnabled(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
