/*
 * Exposes a RecordSource2 as a VAT rate source. delete, load and save forward to the session and
 * wrap its checked exception in ApplicationException2 with the same message. getIterator snapshots
 * the session's records into a new RecordListIterator.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.MessageException;
import unnamed.ShiftException;
import unnamed.RecordSource2;
import unnamed.VatRateSource;
import unnamed.VatRate5;
import unnamed.VatRateFactory;
import unnamed.ApplicationException2;
import unnamed.RefreshableView;
import unnamed.Value2;
import unnamed.FieldAccessor;

class SessionAdapter implements VatRateSource {

    /**
     * Set only by the constructor; every method uses it directly.
     */
    private RecordSource2 session = null;

    @Override
    public void delete(Value2 key) throws ApplicationException2 {
        try {
            session.removeRecord(key);
        } catch (ShiftException e) {
            throw new ApplicationException2(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getIterator() {
        // A new iterator is built on each call and reads every record at that moment, so later
        // changes to the session are not seen through it.
        return new RecordListIterator(session);
    }

    @Override
    public boolean isEditable() {
        // Always true whatever the session's state; whether a save can actually happen is reported
        // separately by isSaveable.
        return true;
    }

    @Override
    public VatRate5 load(Value2 key) throws ApplicationException2 {
        try {
            return session.loadRecord(key);
        } catch (MessageException e) {
            throw new ApplicationException2(e.getMessage(), e);
        }
    }

    @Override
    public void save(FieldAccessor fa) throws ApplicationException2 {
        try {
            // The rate is built from the fields before storing, so a failure inside createRate
            // surfaces before any write.
            VatRate5 vatRate = VatRateFactory.createRate(fa);
            session.saveRecord(vatRate);
        } catch (ShiftException e) {
            throw new ApplicationException2(e.getMessage(), e);
        }

    }

    @Override
    public boolean isSaveable() {
        // Follows the session's availability on every call instead of caching it.
        return session.isAvailable();
    }

    public SessionAdapter(RecordSource2 session) {
        this.session = session;
    }
}
