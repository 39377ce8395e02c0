/*
 * Binds the credit card discount reduction setting to a settings page editor: getValue wraps the
 * stored value in an INumber, and setValue writes an INumber back as a BigDecimal.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CardPaymentDiscountReductionBinding implements ParamAccessor
{
  final PosSettingsPage page;

  CardPaymentDiscountReductionBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return TNumbersFactory.createNumber(this.page.context.getSession().getApplicationSettings().getCreditCardDiscountReduction());
  }

  @Override
  public void setValue(Object value)
  {
    // Casts to INumber, so the editor must hand over that type; a null value fails at
    // asBigDecimal.
    this.page.context.getSession().getApplicationSettings().setCreditCardDiscountReduction(((INumber) value).asBigDecimal());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
