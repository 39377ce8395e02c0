/*
 * Contract for one VAT rate: its identity and flags, its value as text and as a number, and
 * conversion between net, gross and tax amounts. It also covers copying and mapping to and from a
 * FieldAccessor record, with getValue, getLabel and getSymbol as aliases over getRate and getText.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface VatRate5 {

	Value2 getId();

	boolean isDeleted();

	boolean isReadOnly();

	String getText();

	boolean isTaxFree();

	boolean isExempt();

	INumber getRate();
	
	INumber getFraction();

	void setTaxFree(boolean taxFree);

	void setRate(INumber rate) throws VatRateException;

	INumber toNet(INumber gross);

	INumber toGross(INumber net);

	INumber getTaxPart(INumber gross);

	INumber getTax(INumber net);

	void setText(String text) throws VatRateException;

	int compareTo(VatRate5 otherRate);

	VatRate5 copy(boolean copyId);

	FieldAccessor toData();

	void update(FieldAccessor data) throws DataException;
  
  String getName();
  
  void setName(String name);

  /**
   * Other names callers use for getRate and for the rate's text.
   */
  default INumber getValue() {
    return getRate();
  }

  default String getLabel() {
    return getText();
  }

  default String getSymbol() {
    return getText();
  }
  
}
