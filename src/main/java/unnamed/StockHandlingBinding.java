/*
 * Reads and writes the session's ChangeStockQuantity application setting for the POS settings
 * page. setValue casts the value to Boolean, and revert calls refresh on the session rather than
 * restoring a saved value.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the ChangeStockQuantity application setting: stock quantities are kept.
 */
class StockHandlingBinding implements ParamAccessor
{
  final PosSettingsPage page;

  StockHandlingBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return this.page.context.getSession().getApplicationSettings().getChangeStockQuantity();
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    this.page.context.getSession().getApplicationSettings().setChangeStockQuantity((Boolean) value);
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
