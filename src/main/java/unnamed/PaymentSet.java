package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Positional read access; isNullAt tells whether a position holds no value.
 */
public interface PaymentSet extends LongArrayListener {
    void clear();
    int size();
    void close();
    Value2 getValue(int position);
    int getIntValue(int position);
    INumber getDecimalValue(int position);
    boolean isNullAt(int index);
}
