package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import unnamed.EntryStore;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.UnitName;
import unnamed.ValueHolder2;

/**
 * Kursor po rekordach wczytanych z magazynu
 */
class RecordIterator implements RefreshableView {

    public void close() {
    }

    public FieldAccessor getModel() {
        // Valid only after next has returned true; at index -1 this throws
        // IndexOutOfBoundsException.
        return ((UnitName)items.get(index)).toRecord();
    }

    public String getTitle() {
        return "";
    }

    public boolean next() {
        // Advances the cursor as a side effect. It starts at -1, so the first true moves to item
        // 0; an empty buffer gives false at once.
        if (index < items.size() - 1) {
            index ++;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Konstruktor - uruchamia wczytywanie danych do bufora wewnętrznego
     */
    public RecordIterator(EntryStore value) {
        // Wczytaj wszystkie rekordy do bufora
        ValueHolder2 waiter = value.getOwner();
        // The source is rewound first, so every cursor reads all records from the beginning.
        waiter.reset();
        while (waiter.hasValue()) {
            UnitName unit = (UnitName)waiter.getValue();
            if (null == unit) {
            	// Null values are skipped. The loop ends only when hasValue returns false, so it
            	// relies on getValue to advance the source.
            	continue;
            }
            items.add(unit);
        }
    }
    
    int index = -1;
    ArrayList items = new ArrayList();
}
