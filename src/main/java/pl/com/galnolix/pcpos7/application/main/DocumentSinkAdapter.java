/*
 * Adapts a unit-name list's persistence callbacks onto an EntryStore. Deletes pass the key
 * straight through. Saves first convert the generic record with UnitNameFactory.createUnitFrom. A
 * ShiftException from the store is rethrown as VatRateDatabaseException, keeping its message and
 * cause.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.EntryStore;
import unnamed.FieldAccessor;
import unnamed.ShiftException;
import unnamed.UnitNameFactory;
import unnamed.UnitNamePersister;
import unnamed.Value2;
import unnamed.VatRateDatabaseException;
import unnamed.VatRateValidationException;

class DocumentSinkAdapter implements UnitNamePersister {
    
    final EntryStore target;
    
    /**
     * Declares VatRateValidationException although it only stores the target, so callers such as
     * createDocumentSink must catch it.
     */
    DocumentSinkAdapter(EntryStore target) throws VatRateValidationException {
        this.target = target;
    }
    
    @Override
    public void deleteRecord(Value2 key) throws VatRateDatabaseException {
        try {
            target.removeEntry(key);
        } catch (ShiftException ex) {
            throw new VatRateDatabaseException(ex.getMessage(), ex);
        }
    }

    @Override
    public void saveRecord(FieldAccessor record) throws VatRateDatabaseException {
        try {
            target.saveEntry(UnitNameFactory.createUnitFrom(record));
        } catch (ShiftException ex) {
            throw new VatRateDatabaseException(ex.getMessage(), ex);
        }
    }

}
