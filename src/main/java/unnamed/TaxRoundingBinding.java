/*
 * Exposes the device settings' tax rounding flag to the settings page as a Boolean, through the
 * page's session.
 */
package unnamed;

class TaxRoundingBinding implements ParamAccessor
{
  final PosSettingsPage page;

  TaxRoundingBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isTaxRounding());
  }

  @Override
  public void setValue(Object value)
  {
    this.page.context.getSession().getDeviceSettings().setTaxRounding(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    // Revert holds no prior value; it asks the session to refresh.
    this.page.context.getSession().refresh();
  }
}
