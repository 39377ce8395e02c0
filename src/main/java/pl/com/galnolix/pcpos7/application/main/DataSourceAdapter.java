/*
 * Adapts an EntryStore to the UnitNameSource interface. Loading, saving and deleting go straight
 * to the store, and store exceptions are rewrapped as VatRateDatabaseException with the same
 * message and the original as cause. Browsing goes through a RecordIterator that reads the store's
 * entries when it is created.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.EntryStore;
import unnamed.FieldAccessor;
import unnamed.MessageException;
import unnamed.RefreshableView;
import unnamed.ShiftException;
import unnamed.UnitName;
import unnamed.UnitNameFactory;
import unnamed.UnitNameSource;
import unnamed.Value2;
import unnamed.VatRateDatabaseException;

/**
 * Adapter dostępu do magazynu rekordów
 */
class DataSourceAdapter implements UnitNameSource {
    /**
     * Usuń rekord
     */
    public void deleteUnit(Value2 key) throws VatRateDatabaseException {
        try {
            // A ShiftException from the store becomes the declared VatRateDatabaseException, so
            // callers handle one exception type.
            source.removeEntry(key);
        } catch (ShiftException e) {
            throw new VatRateDatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Zwraca aktualny kursor
     */
    public RefreshableView getCursor() {
        // Each call builds a new cursor, which reads every entry from the store at that moment;
        // later store changes are not seen by an existing cursor.
        return new RecordIterator(source);
    }

    /**
     * Zawsze zwraca true
     */
    public boolean isReadOnly() {
        return true;
    }

    /**
     * Zwraca stan źródła danych
     */
    public boolean isDuplicateCheckEnabled() {
        // Reports the store's availability at call time rather than a stored setting.
        return source.isAvailable();
    }

    /**
     * Pobierz rekord
     */
    public UnitName loadUnit(Value2 key) throws VatRateDatabaseException {
        try {
            // Loading can fail with either a ShiftException or a MessageException, and both are
            // wrapped the same way.
            return source.loadEntry(key);
        } catch (ShiftException e) {
            throw new VatRateDatabaseException(e.getMessage(), e);
        } catch (MessageException e) {
            throw new VatRateDatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Zapisz rekord
     */
    public void saveUnit(FieldAccessor record) throws VatRateDatabaseException {
        try {
            // The incoming record is first turned into a UnitName by the factory, because the
            // store only accepts that form.
            source.saveEntry(UnitNameFactory.createUnitFrom(record));
        } catch (ShiftException e) {
            throw new VatRateDatabaseException(e.getMessage(), e);
        } 
    }
    
    /** Konstruktor */
    public DataSourceAdapter(EntryStore value) {
        source = value;
    }

    private EntryStore source = null;
}
