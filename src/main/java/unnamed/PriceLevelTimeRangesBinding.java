/*
 * Reads and writes the price-level time schedule in the session's application settings for a
 * settings page; revert refreshes the whole session rather than restoring only this value.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the time ranges of the price levels (PriceLevelTimeSchedule) as its stored text.
 */
class PriceLevelTimeRangesBinding implements ParamAccessor
{
  final PosSettingsPage page;

  PriceLevelTimeRangesBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return this.page.context.getSession().getApplicationSettings().getPriceLevelTimeSchedule();
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // The value must be a String, or the cast throws ClassCastException; null passes through
    // unchanged.
    this.page.context.getSession().getApplicationSettings().setPriceLevelTimeSchedule((String) value);
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
