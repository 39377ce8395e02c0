/*
 * Binds the session's application flag for time-range price priority as a Boolean. Revert discards
 * unsaved changes by refreshing the whole session rather than restoring only this flag.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the PriceLevelTimeSchedulePriority application setting: the time range price takes priority.
 */
class TimeRangePricePriorityBinding implements ParamAccessor
{
  final PosSettingsPage page;

  TimeRangePricePriorityBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isPriceLevelTimeSchedulePriority());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A non-Boolean value fails the cast, and a null value fails on unboxing before the setter
    // runs.
    this.page.context.getSession().getApplicationSettings().setPriceLevelTimeSchedulePriority(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
