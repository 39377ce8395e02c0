/*
 * Exposes the device settings' touch mode flag to the settings page as a Boolean, through the
 * page's session.
 */
package unnamed;

class TouchModeBinding2 implements ParamAccessor
{
  final PosSettingsPage page;

  TouchModeBinding2(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isTouchMode());
  }

  @Override
  public void setValue(Object value)
  {
    // Null or non-Boolean values throw before the setter runs.
    this.page.context.getSession().getDeviceSettings().setTouchMode(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
