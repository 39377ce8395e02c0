/*
 * Exposes the device settings' loyalty flag to the settings page as a Boolean, read and written
 * through the page's session.
 */
package unnamed;

class LoyaltyBinding implements ParamAccessor
{
  final PosSettingsPage page;

  LoyaltyBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getDeviceSettings().isLoyaltyEnabled());
  }

  @Override
  public void setValue(Object value) throws CommandException
  {
    this.page.context.getSession().getDeviceSettings().setLoyaltyEnabled(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    // Revert holds no prior value; it asks the session to refresh.
    this.page.context.getSession().refresh();
  }
}
