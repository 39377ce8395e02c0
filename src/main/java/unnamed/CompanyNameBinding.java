/*
 * Exposes the device settings' company name to the settings page, read and written through the
 * page's session.
 */
package unnamed;

class CompanyNameBinding implements ParamAccessor
{
  final PosSettingsPage page;

  CompanyNameBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return this.page.context.getSession().getDeviceSettings().getCompanyName();
  }

  @Override
  public void setValue(Object value) throws CommandException
  {
    // Uses toString, so any non-null object is accepted; null throws.
    this.page.context.getSession().getDeviceSettings().setCompanyName(value.toString());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
