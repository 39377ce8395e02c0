/*
 * Exposes the device settings' sale flag as a Boolean to the settings page, which is also passed
 * to the base class.
 */
package unnamed;

class SaleFlagBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  SaleFlagBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isSaleFlag());
  }

  @Override
  public void setValue(Object value) throws CommandException
  {
    // Null fails on unboxing.
    this.page.context.getSession().getDeviceSettings().setSaleFlag(((Boolean) value).booleanValue());
  }
}
