/*
 * Holds one rate with its net, tax and gross amounts, built by VatRateFactory.createAmounts; no
 * setter changes them afterwards.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class VatRateAmountsImpl implements VatRateAmounts {
  
  /**
   * Values are stored as given; nothing here checks that net plus tax equals gross or that the
   * amounts match the rate.
   */
  public VatRateAmountsImpl(VatRate5 rate, INumber net, INumber tax, INumber gross) {
    super();
    this.rate = rate;
    this.netAmount = net;
    this.taxAmount = tax;
    this.grossAmount = gross;
  }
  
  @Override
  public VatRate5 getRate() {
    return this.rate;
  }
  
  @Override
  public INumber getNetAmount() {
    return this.netAmount;
  }
  
  @Override
  public INumber getTaxAmount() {
    return this.taxAmount;
  }
  
  @Override
  public INumber getGrossAmount() {
    return this.grossAmount;
  }
  
  private VatRate5 rate = null;
  
  private INumber netAmount = null;
  
  private INumber taxAmount = null;
  
  private INumber grossAmount = null;
  
}
