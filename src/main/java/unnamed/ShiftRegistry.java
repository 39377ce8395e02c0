/*
 * Registry of BarcodeFormatDefinition entries by Value2 id, with the current entry and open and
 * locked flags; ApplicationState.getLayouts returns it.
 */
package unnamed;

public interface ShiftRegistry {

	BarcodeFormatDefinition findShift(Value2 id) throws MessageException, ShiftException;

	void addShift(BarcodeFormatDefinition shift) throws ShiftException;

	void removeShift(Value2 id) throws ShiftException;

	CurrencyListView getCurrentShift();

	boolean isOpen();

	boolean isLocked();
}
