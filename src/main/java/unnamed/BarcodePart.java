/*
 * Contract for one part of a barcode format: its value, name, pattern, number and fixed or
 * variable kind, plus reset, emptiness and validation; the value, name and text setters may reject
 * input.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface BarcodePart {

    String getValue();

    void setValue(String text) throws ValidationException4;

    String getName();

    void setName(String text) throws ValidationException4;

    String getPattern();

    void setPattern(String value);

    INumber getNumber();

    void setNumber(INumber value);

    boolean isFixed();

    void setFixed(boolean value);

    void reset();

    void validate() throws RecordException;

    boolean isEmpty();

    boolean isVariable();

    String getText();

    void setText(String text) throws ValidationException4;
}
