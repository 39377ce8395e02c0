/*
 * Exposes the device settings' logging flag as a Boolean to the settings page, which is also
 * passed to the base class.
 */
package unnamed;

class LoggingBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  LoggingBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isLogging());
  }

  @Override
  public void setValue(Object value) throws CommandException
  {
    // Null fails on unboxing.
    this.page.context.getSession().getDeviceSettings().setLogging(((Boolean) value).booleanValue());
  }
}
