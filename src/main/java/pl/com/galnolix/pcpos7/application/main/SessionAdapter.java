package pl.com.galnolix.pcpos7.application.main;

import unnamed.LookupException;
import unnamed.StorageException;
import unnamed.RecordSource2;
import unnamed.VatRateSource;
import unnamed.VatRate5;
import unnamed.VatRateFactory;
import unnamed.ApplicationException2;
import unnamed.RefreshableView;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.VatRateException;

/**
 * Adapts a RecordSource2 to VatRateSource, rewrapping storage and lookup failures as
 * ApplicationException2 with the same message and cause.
 */
class SessionAdapter implements VatRateSource {

    private RecordSource2 session = null;

    @Override
    public void remove(Value2 key) throws ApplicationException2 {
        try {
            session.delete(key);
        } catch (StorageException e) {
            throw new ApplicationException2(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView listAll() throws VatRateException {
        // The view is a snapshot taken now; records added or removed later are not seen by it.
        return new RecordListIterator(session);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public VatRate5 find(Value2 key) throws ApplicationException2 {
        try {
            return session.get(key);
        } catch (StorageException e) {
            throw new ApplicationException2(e.getMessage(), e);
        } catch (LookupException e) {
            throw new ApplicationException2(e.getMessage(), e);
        }
    }

    @Override
    public void save(FieldAccessor fa) throws ApplicationException2 {
        try {
            // The rate is built from the fields before storing, so a failure inside fromFields
            // surfaces before any write.
            VatRate5 vatRate = VatRateFactory.fromFields(fa);
            session.put(vatRate);
        } catch (StorageException e) {
            throw new ApplicationException2(e.getMessage(), e);
        }

    }

    @Override
    public boolean isReady() {
        // Throws NullPointerException if the adapter was built with a null session.
        return session.isReady();
    }

    public SessionAdapter(RecordSource2 session) {
        this.session = session;
    }
}
