/*
 * Contract for editing one VAT rate: text, tax-free state and name are changed, then save applies
 * them and isSaved reports the outcome.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface VatRateEditor {

	String getText();

	void setText(String text) throws VatRateException;

	boolean isTaxFree();

	INumber getRate();

	void reset();

  void save() throws ApplicationException2;

	boolean isSaved();
  
  boolean isTaxFreeEnabled();
  
  String getName();
  void setName(String name);
  
}
