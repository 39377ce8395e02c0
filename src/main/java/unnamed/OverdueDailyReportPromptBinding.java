package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the prompt for an overdue daily report after login as the index of PromptMode.
 */
class OverdueDailyReportPromptBinding implements ParamAccessor
{
  final PosSettingsPage page;

  OverdueDailyReportPromptBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Integer.valueOf(this.page.context.getSession().getApplicationSettings().getPrintFiscalReportOverdue().ordinal());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    this.page.context.getSession().getApplicationSettings().setPrintFiscalReportOverdue(PromptMode.values()[((Integer) value).intValue()]);
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
