package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One item line on a receipt, backed by a record.
 */
public interface ReceiptItem7 {
    FieldAccessor getRecord();

    /**
     * The flag picks whether the copy keeps the label.
     */
    ReceiptItem7 copy(boolean preserveLabel);

    INumber getQuantity();

    void setQuantity(INumber quantity);

    String getName();

    void setName(String name);

    String getDescription();

    String getCode();

    boolean isWeighted();

    /**
     * The code is made of digits only, so callers may drop its leading zeros.
     */
    boolean isNumericCode();

    /**
     * The barcode-derived methods throw when the code cannot be read in a known barcode format.
     */
    InterpretationType getInterpretation() throws BarcodeFormatException;

    INumber getNumber() throws BarcodeFormatException;

    INumber calculate(INumber other) throws BarcodeFormatException;

    BarcodeFormat getBarcodeFormat() throws BarcodeFormatException;

    /**
     * A weighted code carries a product number (the label scales' PLU); getValue gives it, and an
     * empty text for a code without one.
     */
    boolean hasValue();

    String getValue();

    int getIndex();

    String getLabel();

    void setIndex(int index);

    void setLabel(String label);

    /**
     * The code's identifier, stored as its BarCodeId.
     */
    Value2 getId();

    // No barcode record holds a deleted or a primary flag, so both answer false.
    default boolean isDeleted() {
        return false;
    }

    default boolean isPrimary() {
        return false;
    }
}
