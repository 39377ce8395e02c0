/*
 * Contract for an editable list of barcode parts addressed by index: lookups and removal by index
 * throw RecordException, while addPart and validate throw ValidationException4; a selected index
 * and the full and valid flags report its state.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface BarcodeFormat2 {

    // ile elemntów zawiera format
    int size();

    void setIndex(int index);

    BarcodePart getPart(int index, boolean copyIt) throws RecordException;

    void removePart(int index) throws RecordException;

    Value2 getCategory(int index) throws RecordException;

    String getName(int index) throws RecordException;

    String getPattern(int index) throws RecordException;

    INumber getNumber(int index) throws RecordException;

    BarcodePart addPart() throws ValidationException4;

    int getSelectedIndex();

    boolean isFull();

    void clear();

    void validate() throws ValidationException4;

    boolean isValid();
}
