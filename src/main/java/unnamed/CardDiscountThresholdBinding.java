/*
 * Binds the receipt value threshold of the session's application settings. The stored value is
 * wrapped as an INumber for the page and turned back into a BigDecimal on save; revert refreshes
 * the session.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CardDiscountThresholdBinding implements ParamAccessor
{
  final PosSettingsPage page;

  CardDiscountThresholdBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return TNumbersFactory.createNumber(this.page.context.getSession().getApplicationSettings().getReceiptValueThreshold());
  }

  @Override
  public void setValue(Object value)
  {
    this.page.context.getSession().getApplicationSettings().setReceiptValueThreshold(((INumber) value).asBigDecimal());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
