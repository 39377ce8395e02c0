package unnamed;

import java.math.BigDecimal;

/**
 * A barcode format for weighed or priced goods as the POS edits and reads it: a prefix, a pattern
 * that tells which digits hold the product number and which the quantity or value, and how those
 * digits are read.
 */
public interface BarcodeFormat {
    Value2 getId();

    /**
     * True where the scanned code has this format: the stores' findFormat(String) gets the code
     * that a weighted barcode was scanned with, so this is matches(code).
     */
    default boolean hasId(String code) {
        return matches(code);
    }

    String getName();

    String getPrefix();

    /** The pattern of the code, one letter a digit. */
    String getPattern();

    /** The pattern as shown to the operator. */
    String getDisplayFormat();

    /** How the number part of the code is read: as a quantity (weight) or as a value. */
    InterpretationType getInterpretationType();

    /** Decimal precision of the quantity or value part. */
    DecimalPrecision getPrecision();

    /** True for a deleted format: the caches keep it, flagged, and leave it out of their lists. */
    boolean isFlagged();

    /** True where the scanned code has this format. */
    boolean matches(String code);

    /** The code with the quantity part blanked, as it is looked up in the product list. */
    String normalize(String code) throws BarcodeFormatException;

    /** The code as shown, its parts set apart by the format. */
    String format(String code) throws BarcodeFormatException;

    /** The quantity or value that the code carries. */
    BigDecimal parseQuantity(String code);

    /** The product number that the code carries, between the prefix (and subgroup) and the quantity. */
    String parseNumber(String code) throws BarcodeFormatException;

    /**
     * A copy of this format that keeps its id where keepId is true (the caches hand such copies
     * out, and the list editor saves and deletes them by that id); else a new format.
     */
    BarcodeFormat copy(boolean keepId);

    /** The format as a record to write. */
    FieldAccessor getRecord();

    /** Takes the record as it was written back (with its id). */
    void setRecord(FieldAccessor record) throws DataException;

    // Callers read the interpretation and the record under other names as well.

    default InterpretationType getInterpretation() {
        return getInterpretationType();
    }

    default InterpretationType getPartType() {
        return getInterpretationType();
    }

    default FieldAccessor toRecord() {
        return getRecord();
    }

    default FieldAccessor toRow() {
        return getRecord();
    }
}
