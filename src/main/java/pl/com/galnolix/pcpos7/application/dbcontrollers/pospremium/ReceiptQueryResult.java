/*
 * Holds a receipt header record and its item view together, returning them through RecordPair as
 * getRecord and getDocument respectively; both are fixed at construction.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.FieldAccessor;
import unnamed.RecordPair;
import unnamed.RefreshableView;

class ReceiptQueryResult implements RecordPair {

    final FieldAccessor header;
    final RefreshableView items;

    ReceiptQueryResult(FieldAccessor head, RefreshableView body) {
        this.header = head;
        this.items = body;

    }

    @Override
    public FieldAccessor getRecord() {
        return header;
    }

    @Override
    public RefreshableView getDocument() {
        return items;
    }
}
