/*
 * Exposes the device settings' printer port to the settings page, reading and writing it through
 * the page's session.
 */
package unnamed;

class PrinterPortBinding implements ParamAccessor
{
  final PosSettingsPage page;

  PrinterPortBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return this.page.context.getSession().getDeviceSettings().getPrinterPort();
  }

  @Override
  public void setValue(Object value) throws CommandException
  {
    // Non-Integer values throw ClassCastException; null passes the cast.
    this.page.context.getSession().getDeviceSettings().setPrinterPort((Integer) value);
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
