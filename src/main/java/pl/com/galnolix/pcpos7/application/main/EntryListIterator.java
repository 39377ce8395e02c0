package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import unnamed.EntryStore;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.UnitName;
import unnamed.ValueHolder2;

/**
 * Reads the store's whole cursor of unit names into memory on construction; next then steps
 * through that list, as RecordListIterator does for VAT rates.
 */
class EntryListIterator implements RefreshableView {

    ArrayList records = new ArrayList();
    /**
     * Starts before the first record, so next must succeed once before getModel is valid.
     */
    int index = -1;

    public EntryListIterator(EntryStore session) {

        ValueHolder2 it = session.getOwner();
        it.reset();
        while (it.hasValue()) {
            UnitName unit = (UnitName) it.getValue();
            // Null rows from the cursor are skipped.
            if (unit == null) {
                continue;
            }
            records.add(unit);
        }
    }

    @Override
    public void close() {
    }

    @Override
    public FieldAccessor getModel() {
        return ((UnitName) records.get(index)).toRecord();
    }

    @Override
    public boolean next() {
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
