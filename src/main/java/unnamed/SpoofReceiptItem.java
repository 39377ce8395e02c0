/*
 * Fixed receipt line for tests: the name is "1", and the amount and total are both
 * TNumbersFactory.ONE, whatever receipt owns it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SpoofReceiptItem implements DeskTotals
{
  public String getName()
  {
    return "1";
  }

  public INumber getTotal()
  {
    return TNumbersFactory.ONE;
  }

  public INumber getAmount()
  {
    return TNumbersFactory.ONE;
  }

  SpoofReceiptItem( SpoofReceipt owner )
  {
    this.owner = owner;
  }

  final SpoofReceipt owner;
}
