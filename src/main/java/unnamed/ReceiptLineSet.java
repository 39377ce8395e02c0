/*
 * Lines filled through a LineSelector, read or removed by index, with a total; removal and clear
 * may throw device exceptions.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptLineSet {

    void select(LineSelector selector) throws ReceiptEditingException;

    int size();

    ReceiptLine3 getLine(int i) throws ReceiptEditingException;

    void removeLine(int n) throws ReceiptEditingException, DeviceException2;

    INumber getTotal();

    void clear() throws ReceiptEditingException, DeviceException2, DeviceException;
}
