package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;
import pl.com.galnolix.pcpos7.application.main.YesNoZeroOption;

/**
 * Binds the minimal price control as the index of YesNoZeroOption.
 */
class MinimalPriceHandlingBinding implements ParamAccessor
{
  final PosSettingsPage page;

  MinimalPriceHandlingBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Integer.valueOf(this.page.context.getSession().getApplicationSettings().getMinSellPriceControl().ordinal());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    this.page.context.getSession().getApplicationSettings().setMinSellPriceControl(YesNoZeroOption.values()[((Integer) value).intValue()]);
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
