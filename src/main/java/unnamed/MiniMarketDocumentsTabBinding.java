package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds where the mini market documents tab is shown on the bills panel, as the index of ReceiptPrintMode.
 */
class MiniMarketDocumentsTabBinding implements ParamAccessor
{
  final PosSettingsPage page;

  MiniMarketDocumentsTabBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Integer.valueOf(this.page.context.getSession().getApplicationSettings().getGastroShowMinimarketTabOnBill().ordinal());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    this.page.context.getSession().getApplicationSettings().setGastroShowMinimarketTabOnBill(ReceiptPrintMode.values()[((Integer) value).intValue()]);
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
