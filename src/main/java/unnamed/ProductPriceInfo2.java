/*
 * Pairs an item modifier with a discount amount. Name, date and price are read from the modifier
 * on every call, and the owner session is stored but not read here.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ProductPriceInfo2
{
  private final ItemModifier source;
  private final INumber amount;
  final FleetCustomerSession owner;

  ProductPriceInfo2( FleetCustomerSession a, final ItemModifier val, final INumber value )
  {
    owner = a;
    source = val;
    amount = value;
  }

  String getName()
  {
    return source.getCode();
  }

  CalendarDate getDate() throws DiscountException3
  {
    return source.getTarget();
  }

  INumber getPrice()
  {
    return source.getPrice();
  }

  INumber getDiscountAmount()
  {
    return amount;
  }

}
