/*
 * A point-of-sale payment device. On top of Service2 it gives a name and icon, registers a
 * transaction, resets and closes. The default login and logout methods forward to
 * registerTransaction and reset.
 */
package unnamed;

import java.awt.Image;

public interface PosDevice extends Service2 {

    String getName4();

    void registerTransaction(String number, int state, String amount, String merchands, int value) throws DeviceException2;

    void reset();

    // Operator sessions call the two members above under these names.
    default void loginOperator(String number, int state, String amount, String merchands, int value) throws DeviceException2 {
        registerTransaction(number, state, amount, merchands, value);
    }

    default void logoutOperator() {
        reset();
    }

    /**
     * close is redeclared here from Service2, as Override confirms.
     */
    @Override
    void close();

    Image getIcon();
}
