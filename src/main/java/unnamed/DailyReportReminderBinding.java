/*
 * Maps the fiscal report reminder schedule to a ParsedDateRule for the settings page: getValue
 * returns the stored schedule, and setValue writes the rule back as three settings, the on flag,
 * the start-stop text and the interval.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;
import pl.com.galnolix.pcpos7.application.main.ParsedDateRule;

class DailyReportReminderBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  DailyReportReminderBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return this.page.context.getSession().getApplicationSettings().getFiscalReportReminderSchedule();
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException
  {
    // Any other type fails here, before any setting is written.
    ParsedDateRule rule = (ParsedDateRule) value;
    this.page.context.getSession().getApplicationSettings().setFiscalReportReminderScheduleOn(rule.getEnabled());
    PageCursor range = rule.getRange();
    String startStop = "";

    // Stored as "a:b-c:d"; empty when no range is set
    if (range != null)
    {
      // For position 8, size 0, page count 16 and page index 30, the text is 8:0-16:30.
      startStop = String.valueOf(range.getPosition()) + ":" + String.valueOf(range.getSize()) + "-" + String.valueOf(range.getPageCount()) + ":" + String.valueOf(range.getPageIndex());
    }

    this.page.context.getSession().getApplicationSettings().setFiscalReportReminderScheduleTimeStartStop(startStop);
    this.page.context.getSession().getApplicationSettings().setFiscalReportReminderInterval(rule.getLimit());
  }
}
