/*
 * Exposes whether the customer main tab is enabled in the device settings, as a Boolean, to the
 * settings page also passed to the base class.
 */
package unnamed;

class CustomerTabBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  CustomerTabBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isTabEnabled(MainTab.Tab_Customer));
  }

  @Override
  public void setValue(Object value)
  {
    // Null fails on unboxing.
    this.page.context.getSession().getDeviceSettings().setTabEnabled(MainTab.Tab_Customer, ((Boolean) value).booleanValue());
  }
}
