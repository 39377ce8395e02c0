/*
 * Pairs a PaymentForm3 with an int count and exposes them as TaxRate2's getTaxGroup() and
 * getCode(); they start as null and zero.
 */
package unnamed;

class CountedValue
  implements TaxRate2
{
  PaymentForm3 value = null;
  int count = 0;
  final ShiftRepository owner;
  
  CountedValue(ShiftRepository repository) { owner = repository; }
  
  @Override
  public int getCode()
  {
    return count;
  }
  
  @Override
  public PaymentForm3 getTaxGroup()
  {
    return value;
  }
}
