/*
 * Binds the receipt tab's enabled flag in the session device settings as a Boolean.
 */
package unnamed;

class ReceiptAsTabBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  ReceiptAsTabBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isTabEnabled(MainTab.Tab_Receipt));
  }

  @Override
  public void setValue(Object value)
  {
    // A null value fails when unboxed; other types fail the cast.
    this.page.context.getSession().getDeviceSettings().setTabEnabled(MainTab.Tab_Receipt, ((Boolean) value).booleanValue());
  }
}
