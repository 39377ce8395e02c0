/*
 * Reads and writes the AutomaticalyFormulaZeroState setting of the session's application settings
 * for the settings page; revert calls the session's refresh.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the AutomaticalyFormulaZeroState application setting: automatic formulas only for zero stock.
 */
class AutoFormulaZeroStockBinding implements ParamAccessor
{
  final PosSettingsPage page;

  AutoFormulaZeroStockBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    // The getter's result is returned as is, without a Boolean.valueOf wrap.
    return this.page.context.getSession().getApplicationSettings().getAutomaticalyFormulaZeroState();
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // The value goes to the setter as a Boolean object, with no explicit unboxing call.
    this.page.context.getSession().getApplicationSettings().setAutomaticalyFormulaZeroState((Boolean) value);
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
