package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Positional read access to a sorted list of discount levels; isReadOnly tells whether a position
 * may not be edited.
 */
public interface PaymentSet extends LongArrayListener {
    void clearListener();
    int size();
    void register();
    Value2 idAt(int position) throws CurrencyListException, CustomerException;
    int levelNumberAt(int position);
    INumber valueAt(int position);
    boolean isReadOnly(int index);
}
