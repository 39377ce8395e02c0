/*
 * Binds the loyalty price roundup setting to a settings control as an Integer, the position of its
 * VatRate4 constant.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

class DiscountedPriceRoundingBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  DiscountedPriceRoundingBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Integer.valueOf(this.page.context.getSession().getApplicationSettings().getLoyaltyPriceRoundup().ordinal());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    try
    {
      // The Integer is the ordinal that getValue returns, so 2 selects VatRate4.values()[2]; a
      // failure is printed and then rethrown.
      this.page.context.getSession().getApplicationSettings().setLoyaltyPriceRoundup(VatRate4.values()[((Integer) value).intValue()]);
    }
    catch (DbController e)
    {
      e.printStackTrace();
      throw e;
    }
  }
}
