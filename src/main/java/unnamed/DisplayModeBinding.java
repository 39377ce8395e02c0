/*
 * Exposes the device settings' display mode to the settings page, reading and writing it through
 * the page's session.
 */
package unnamed;

class DisplayModeBinding implements ParamAccessor
{
  final PosSettingsPage page;

  DisplayModeBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return this.page.context.getSession().getDeviceSettings().getDisplayMode();
  }

  @Override
  public void setValue(Object value)
  {
    // The value must be an Integer, or the cast throws ClassCastException.
    this.page.context.getSession().getDeviceSettings().setDisplayMode((Integer) value);
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
