/*
 * Adapts a DocumentService and a CurrencyListView to CurrencyCatalog. Writes and lookups by id go
 * to the service's barcode format definitions, and its DbException and MessageException are
 * rewrapped as BarcodeUiException with the same message and cause. Reads by index and reloads go
 * to the view. Both fields start as null and are filled only by the constructor.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ItemListAdapter implements CurrencyCatalog {
    private DocumentService    repository = null;
    private CurrencyListView  view = null;

    @Override
    public void removeItem(Value2 id) throws BarcodeUiException {
        try {
            repository.deleteBarcodeFormatDefinition(id);
        }
        catch(DbException de) {
            throw new BarcodeUiException(de.getMessage(),de);
        }
    }

    @Override
    public void clear() {
        // Clearing deletes nothing in the repository; it only reloads the view.
        this.view.reload();
    }

    @Override
    public int size() {
        return this.view.size();
    }

    @Override
    public Value2 getRecord(int index) throws BarcodeUiException {
        return this.view.getRecord(index);
    }

    @Override
    public String getName(int index) throws BarcodeUiException {
        return this.view.getName(index);
    }

    @Override
    public int getCode(int index) {
        return this.view.getCode(index);
    }

    @Override
    public boolean isEmpty() {
        // With the read-only currency list setting, the catalog is always reported as empty, whatever the
        // repository says.
        boolean empty = this.repository.isLocked();
        // administrator nigdy nie powinien stracić dostępu do pozycji
        if(MainApplication.getSessionManager().isReadOnlyListCurrency()) empty=true;                
        return empty;
    }

    @Override
    public boolean isChanged() {
        // The changed flag is the repository's open state.
        return this.repository.isOpen();
    }
    
    @Override
    public boolean isDefault(int index) {
        return this.view.isDefault(index);
    }

    @Override
    public BarcodeFormatDefinition findItem(Value2 id) throws BarcodeUiException {
        try {
            return repository.getBarcodeFormatDefinition(id);
        }
        catch(DbException de) {
            throw new BarcodeUiException(de.getMessage(),de);
        }
        catch(MessageException me) {
            throw new BarcodeUiException(me.getMessage(),me);
        }
    }

    @Override
    public void addListener(ChangeCallback callback) {
        // A null callback is passed on as null. Any other callback is wrapped in an
        // ItemListListener, so every sort-spec change on the view triggers callback.onChange.
        if(callback == null) view.addListener(null);
        else view.addListener(new ItemListListener(this,callback));
    }

    @Override
    public void addItem(BarcodeFormatDefinition item) throws BarcodeUiException {
        try {
            repository.saveBarcodeFormatDefinition(item);
        }
        catch(DbException de) {
            throw new BarcodeUiException(de.getMessage(),de);
        }
    }
    
    public ItemListAdapter(DocumentService repository,CurrencyListView view) {
        this.repository = repository;
        this.view = view;
    }    
}
