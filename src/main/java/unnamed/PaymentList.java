/*
 * Indexed list whose entries each give a name, value, enabled flag, description, type id, line and
 * code. Access by index can throw CategoryException, removal is by index, and getCurrent returns
 * the current line.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PaymentList {
    int size();

    String getName(int index) throws CategoryException;

    INumber getValue(int index) throws CategoryException;

    boolean isEnabled(int index) throws CategoryException;

    String getDescription(int index) throws CategoryException;

    int getTypeId(int index) throws CategoryException;

    PaymentLine2 getPaymentLine(int index) throws CategoryException;

    void remove(int index);

    String getCode(int index) throws BarcodeFormatException, CategoryException;

    PaymentLine2 getCurrent() throws BarcodeFormatException;
}
