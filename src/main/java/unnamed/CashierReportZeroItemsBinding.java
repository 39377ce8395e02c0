/*
 * Reads and writes the zero-items flag through the settings page's session, boxed as Boolean for
 * the page; revert does not write an old value back but asks the session to refresh.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the FiscalCustomReportPrintZeroItems application setting: the cashier report prints zero items.
 */
class CashierReportZeroItemsBinding implements ParamAccessor
{
  final PosSettingsPage page;

  CashierReportZeroItemsBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isFiscalCustomReportPrintZeroItems());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // Any value that is not a Boolean fails the cast, and null fails when unboxed.
    this.page.context.getSession().getApplicationSettings().setFiscalCustomReportPrintZeroItems(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
