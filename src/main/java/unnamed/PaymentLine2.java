/*
 * Mutable line holding a code, suffix, length and weight; setting the code can fail with
 * BarcodeFormatException, and it also offers validity, clear and reset.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PaymentLine2 {
    String getCode();

    void setCode(String code) throws BarcodeFormatException;

    void clear();

    void setSuffix(String suffix);

    void setLength(int length);

    int getLength();

    String getSuffix();

    INumber getWeight();

    void setWeight(INumber weight);

    boolean isValid();

    void reset();
}
