/*
 * Turns a DiscountType and a value into a NumericRule by mapping None to NONE, Percent to RATE and
 * Value to VALUE. The value and owner session are kept as given.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DiscountDetail implements NumericRule
{
  private final DiscountMode mode;
  private final INumber discount;
  final FleetCustomerSession owner;

  public DiscountDetail(final FleetCustomerSession session, final DiscountType discountType, final INumber value)
  {
    owner = session;
    discount = value;

    DiscountType r = discountType;
    switch ( r )
    {
      case None:
        mode = DiscountMode.NONE;
        break;

      case Percent:
        mode = DiscountMode.RATE;
        break;

      case Value:
        mode = DiscountMode.VALUE;
        break;
      // Any other DiscountType constant yields a NONE rule.
      default:
        mode = DiscountMode.NONE;

    }
  }

  @Override
  public DiscountMode getType()
  {
    return mode;
  }

  @Override
  public INumber getNumber()
  {
    return discount;
  }

}
