package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A view of one receipt item: amount, VAT drawer, code, name, description, label, index and
 * indexes, value and params, plus active, selected, locked, storno and return-marked flags. Only
 * the amount and total can be set.
 */
public interface ReceiptItemLine {
	INumber getAmount();

    void setAmount(INumber n);

    void setTotal(INumber n);

	VatRate5 getDrawer();

    Value2 getCode();

    String getName();

    String getDescription();

	boolean isActive();

	boolean isSelected();

	String getLabel(int i);

	int getIndex();

	int[] getIndexes();

	INumber getValue();

	FieldStruct getParams();

    boolean isLocked();

    boolean isStorno();

    boolean isReturnMarked();
}
