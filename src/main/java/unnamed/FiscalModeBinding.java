/*
 * Exposes the device settings' fiscal mode flag as a Boolean to the settings page, which is also
 * handed to the base class.
 */
package unnamed;

class FiscalModeBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  FiscalModeBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isFiscalMode());
  }

  @Override
  public void setValue(Object value) throws CommandException
  {
    // Null values fail on unboxing.
    this.page.context.getSession().getDeviceSettings().setFiscalMode(((Boolean) value).booleanValue());
  }
}
