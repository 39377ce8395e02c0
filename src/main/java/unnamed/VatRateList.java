/*
 * Contract for an editable list of VAT rates addressed by index, with editors for existing and new
 * rates and save or cancel for pending changes.
 */
package unnamed;

public interface VatRateList {

	int getCount();

	Value2 getId(int index) throws VatRateException;

	String getText(int index) throws VatRateException;

	VatRateEditor getEditor(int index, boolean editableRates) throws VatRateException;

	void remove(int index) throws VatRateException;

	VatRateEditor newEditor() throws VatRateException;

	void cancel();

	void save() throws ApplicationException2;

	boolean isModified();
  
  boolean isReadOnly();

}
