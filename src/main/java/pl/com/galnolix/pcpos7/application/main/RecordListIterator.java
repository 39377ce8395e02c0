package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import unnamed.ValueHolder2;
import unnamed.RecordSource2;
import unnamed.VatRate5;
import unnamed.RefreshableView;
import unnamed.FieldAccessor;

/**
 * Reads the whole cursor into memory on construction; next then steps through that list.
 */
class RecordListIterator implements RefreshableView {

    ArrayList records = new ArrayList();
    /**
     * Starts before the first record, so next must succeed once before getModel is valid.
     */
    int index = -1;

    public RecordListIterator(RecordSource2 session) {

        ValueHolder2 it = session.getOwner();
        it.reset();
        while (it.hasValue()) {
            VatRate5 vr = (VatRate5) it.getValue();
            // Null rows from the cursor are skipped, so the list may be shorter than the cursor.
            if (vr == null) {
                continue;
            }
            records.add(vr);
        }
    }

    @Override
    public void close() {
    }

    @Override
    public FieldAccessor getModel() {
        return ((VatRate5) records.get(index)).toData();
    }

    @Override
    public boolean next() {
        // Stops at the last index and leaves index there, so repeated calls after the end keep
        // returning false.
        if (index < records.size() - 1) {
            index += 1;
            return true;
        } else {
            return false;
        }

    }

    @Override
    public String getTitle() {
        return "";
    }
}
