/*
 * Read-only view of one rate's net, tax and gross amounts; the default methods are alternative
 * names returning the same values as the four abstract getters.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface VatRateAmounts {
  
  VatRate5 getRate();
  INumber getNetAmount();
  INumber getTaxAmount();
  INumber getGrossAmount();

  /** Callers read the same values under these names as well. */
  default VatRate5 getVatRate() {
    return getRate();
  }

  default INumber getVat() {
    return getTaxAmount();
  }

  default INumber getNet() {
    return getNetAmount();
  }

  default INumber getNetto() {
    return getNetAmount();
  }

  default INumber getGross() {
    return getGrossAmount();
  }

  default INumber getBrutto() {
    return getGrossAmount();
  }
}
