/*
 * Counterpart of DocumentSinkAdapter for VAT rate lists. onDelete removes the key from a
 * RecordSource2, and onSave converts the record with VatRateFactory.createRate before saving.
 * ShiftException is rethrown as ApplicationException2 with its message and cause.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.ApplicationException2;
import unnamed.FieldAccessor;
import unnamed.RecordSource2;
import unnamed.ShiftException;
import unnamed.Value2;
import unnamed.VatRateFactory;
import unnamed.VatRateListener2;

class ReportSinkAdapter implements VatRateListener2 {

    final RecordSource2 target;

    ReportSinkAdapter(RecordSource2 target) {
        super();
        this.target = target;
    }

    @Override
    public void onDelete(Value2 key) throws ApplicationException2 {
        try {
            target.removeRecord(key);
        } catch (ShiftException ex) {
            throw new ApplicationException2(ex.getMessage(), ex);
        }
    }

    @Override
    public void onSave(FieldAccessor record) throws ApplicationException2 {
        try {
            // Only ShiftException is wrapped; unchecked exceptions from createRate or saveRecord
            // pass through unchanged.
            target.saveRecord(VatRateFactory.createRate(record));
        } catch (ShiftException ex) {
            throw new ApplicationException2(ex.getMessage(), ex);
        }
    }

}
