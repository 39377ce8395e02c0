/*
 * Exposes the device settings' price flag as a Boolean to the settings page, which is also passed
 * to the base class.
 */
package unnamed;

class PriceFlagBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  PriceFlagBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isPriceFlag());
  }

  @Override
  public void setValue(Object value) throws CommandException
  {
    // Null fails on unboxing.
    this.page.context.getSession().getDeviceSettings().setPriceFlag(((Boolean) value).booleanValue());
  }
}
