/*
 * Declares the option store that ApplicationState.getLineOptions returns: int option values per
 * line, lookups by UUID or name, option assignment on SaleTransaction editors, kitchen-line
 * listeners, and lists of option names and values.
 */
package unnamed;

import java.util.List;
import java.util.UUID;

public interface LineOptions {

	int[] getOptionValues(Value2 lineId, boolean includeUpdate);

	Value2 findByUuid(UUID lotId);

	FrozenReceipt findOption(String field2);

	SaleTransaction getOptionFlags(int index, boolean reversed) throws MessageException, ShiftException;

	void addOptionListener(KitchenLineListener line);

	void removeOptionListener(KitchenLineListener line);

	/**
	 * setOption may fail with receipt-editing, operation or database exceptions, while clearOption
	 * declares none.
	 */
	FrozenReceipt setOption(int fieldId, SaleTransaction receiptEditor)
			throws ReceiptEditingException, PosOperationException, ShiftException;

	void clearOption(int fieldId, SaleTransaction receiptEditor);

	int indexOf(SaleTransaction line);

	/**
	 * Takes a mode and an editable flag and may fail with ShiftException, CauseWrappedException or
	 * DetailedException.
	 */
	void toggleOption(int mode, boolean editable) throws ShiftException, CauseWrappedException, DetailedException;

	void removeOption(int line);

	void setOptionName(int index, String orderString);

	void setOptionValue(int index, String valueType);

	KitchenLine2 getOptionAt(int productType);

	/**
	 * Both list getters return raw Lists, so callers cast the elements.
	 */
	List getOptionNames();

	List getOptionValues2();

	void addOptionName(String option);

	void removeOptionName(String option);

	void selectOption(int indexType);

}
