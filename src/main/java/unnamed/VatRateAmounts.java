package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Net, tax and gross totals for one rate.
 */
public interface VatRateAmounts {
  
  VatRate5 getRate();
  INumber getNetAmount();
  INumber getTaxAmount();
  INumber getGrossAmount();
  
}
