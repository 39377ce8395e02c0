/*
 * Holds one tax row (the group with its net and tax amounts), set once in the constructor with no
 * setters; the getters return the stored references.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class BillTaxRowImpl implements BillTaxRow
{
  private TaxGroup taxGroup;
  private INumber netAmount;
  private INumber taxAmount;

  public BillTaxRowImpl(TaxGroup taxGroup, INumber netAmount, INumber taxAmount)
  {
    this.taxGroup = taxGroup;
    this.netAmount = netAmount;
    this.taxAmount = taxAmount;
  }

  public TaxGroup getTaxGroup()
  {
    return taxGroup;
  }

  public INumber getNetAmount()
  {
    return netAmount;
  }

  public INumber getTaxAmount()
  {
    return taxAmount;
  }
}
