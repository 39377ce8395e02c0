package unnamed;

/**
 * Edycja jednego formatu kodu kreskowego: pola formatu, selektory części kodu oraz zatwierdzenie
 * albo porzucenie zmian.
 */
public interface BarcodeFormatEditor {

    void commit() throws BarcodeFormatException;

    void cancel();

    IndexedSelector getFixedLengthSelector();

    String getPartTypeText();

    String getName();

    IndexedSelector getSubgroupSelector();

    String getPrefix();

    IndexedSelector getVariablePartSelector();

    IndexedSelector getPrecisionSelector();

    boolean containsCheckDigit();

    boolean isEditable();

    void setName(String value);

    void setPrefix(String value);

    void setContainsCheckDigit(boolean value);
}
