package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.DataException;

// Marks a data kind as being read until the wrapped view is closed.
class ReadGuard implements RefreshableView {

    private RefreshableView delegate;
    private String key;
    int readCount;
    final PremiumDataUpdater owner;

    /**
     * Registering the key at construction blocks further reads of this kind until close() is
     * called; a guard that is never closed keeps the kind blocked.
     */
    ReadGuard(PremiumDataUpdater owner, RefreshableView delegate, String key) {
        this.owner = owner;
        this.readCount = 0;
        owner.readsInProgress.add(key);
        this.delegate = delegate;
        this.key = key;
    }

    @Override
    public void close() {
        this.delegate.close();
        // Removed only after the delegate close returns; if it throws, the key stays registered.
        owner.readsInProgress.remove(this.key);
    }

    @Override
    public FieldAccessor getModel() throws DataException {
        readCount++;
        return this.delegate.getModel();
    }

    @Override
    public boolean next() throws DataException {
        return this.delegate.next();
    }

    @Override
    public String getTitle() {
        return "";
    }

}
