package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Accumulates amounts per rate; rounding and margin settings affect the totals.
 */
public interface VatRateCalculator 
{
  VatRateCalculator copy();

	void addAmounts(INumber amount, DiscountType3 type, INumber discount) throws VatRateException;
	void addRate(VatRate5 rate, INumber amount) throws VatRateException;
  void addEntry(VatRateAmounts entry) throws VatRateException;
  void addRateAmounts(VatRate5 rate, INumber net, INumber tax, INumber gross) throws VatRateException;

  void clear();
  int getCount();
  VatRateAmounts getEntry(int index) throws VatRateException;
  VatRateAmounts getEntryFor(VatRate5 rate) throws VatRateException;
  INumber getTotalNet();
  INumber getTotalTax();
  INumber getTotalGross();
  
  void setRounding(INumber rounding);
  void setMargin(INumber margin);

  /** Same as getCount. */
  default int size() {
    return getCount();
  }

  /** Same as getTotalGross. */
  default INumber getTotalBrutto() {
    return getTotalGross();
  }

  /** Same as getTotalNet. */
  default INumber getTotalNetto() {
    return getTotalNet();
  }

  /** Same as getTotalTax. */
  default INumber getTotalVat() {
    return getTotalTax();
  }

  /** Same as getEntry. */
  default VatRateAmounts get(int index) throws VatRateException {
    return getEntry(index);
  }

  /** Same as addEntry. */
  default void add(VatRateAmounts entry) throws VatRateException {
    addEntry(entry);
  }

  /** Same as addRateAmounts. */
  default void add(VatRate5 rate, INumber net, INumber tax, INumber gross) throws VatRateException {
    addRateAmounts(rate, net, tax, gross);
  }

};
