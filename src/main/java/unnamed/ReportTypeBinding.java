/*
 * Exposes the device report type as its ordinal Integer and maps the index back on write.
 */
package unnamed;

class ReportTypeBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  ReportTypeBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Integer.valueOf(this.page.context.getSession().getDeviceSettings().getReportType().ordinal());
  }

  @Override
  public void setValue(Object value) throws CommandException
  {
    // Index into FocusTarget.values(): 2 selects the third constant; out of range throws.
    this.page.context.getSession().getDeviceSettings().setReportType(FocusTarget.values()[((Integer) value).intValue()]);
  }
}
