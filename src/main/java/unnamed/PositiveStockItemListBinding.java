/*
 * Binds the show-only-items-in-stock flag of the session's application settings to a settings
 * page. getValue boxes the flag as a Boolean, setValue writes it back, and revert calls refresh on
 * the session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the ShowOnlyProductWithStock application setting: the receipt item list shows only items in stock.
 */
class PositiveStockItemListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  PositiveStockItemListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isShowOnlyProductWithStock());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // value must be a non-null Boolean. Any other type throws ClassCastException, and null throws
    // NullPointerException.
    this.page.context.getSession().getApplicationSettings().setShowOnlyProductWithStock(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
