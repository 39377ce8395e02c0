/*
 * Pairs a cashier clearing external id with the DocumentSession that produced it, exposing the id
 * as the code.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import unnamed.FieldAccessor;
import unnamed.NamedValue2;

class CashierClearingSession implements NamedValue2 {

    final DocumentSession owner;
    final String cashierClearingExtId;

    CashierClearingSession(DocumentSession owner, String id) {
        this.owner = owner;
        this.cashierClearingExtId = id;
    }

    @Override
    public String getCode() {
        return cashierClearingExtId;
    }

    /**
     * There is no value to return, so this gives null; the id travels in getCode and is empty when
     * the saved clearing was an update.
     */
    @Override
    public FieldAccessor getValue() {
        return null;
    }
}
