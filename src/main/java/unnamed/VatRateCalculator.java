/*
 * Contract for collecting amounts per VAT rate and reading back the per-rate entries and the net,
 * tax and gross totals. setRounding and setMargin set calculation parameters.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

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

};
