/*
 * Binds a two-option settings button to the application setting for discounts during promotions;
 * getValue and setValue translate between the boolean setting and the button's integer choice.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;

class PromotionDiscountBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  PromotionDiscountBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  // Option 0 means the discount also applies during promotions
  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isDiscountWhilePromotion()) ? Integer.valueOf(0) : Integer.valueOf(1);
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException
  {
    // Every choice other than 0, such as 1, stores false.
    if (((Integer) value).intValue() == 0)
    {
      this.page.context.getSession().getApplicationSettings().setDiscountWhilePromotion(true);
    }
    else
    {
      this.page.context.getSession().getApplicationSettings().setDiscountWhilePromotion(false);
    }
  }
}
