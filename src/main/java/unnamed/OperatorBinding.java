/*
 * Exposes the device settings' operator code string to the settings page, through the page's
 * session.
 */
package unnamed;

class OperatorBinding implements ParamAccessor
{
  final PosSettingsPage page;

  OperatorBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return this.page.context.getSession().getDeviceSettings().getOperatorCode();
  }

  @Override
  public void setValue(Object value) throws CommandException
  {
    // Cast to String, so null passes to the setter while other types throw.
    this.page.context.getSession().getDeviceSettings().setOperatorCode((String) value);
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
