/*
 * Owner of one current VAT rate, which VatRateSelectionImpl reads and replaces.
 */
package unnamed;

public interface VatRateHolder {
  
  VatRate5 getRate() throws DataException;
  void setRate(VatRate5 rate);
  
}
