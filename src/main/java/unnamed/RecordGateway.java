package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
 * Adapter of DocumentService to ProductCatalog4.
 * 
 */
class RecordGateway implements ProductCatalog4 {
    /**
     * Passes calls to DocumentService, turning checked exceptions into CustomerException.
     */
    private DocumentService service = null;

    @Override
    public void deleteRecord(Value2 id) throws CustomerException {
        try {
           this.service.deleteRecord(id);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }
    }

    @Override
    public PaymentSet getRecordList() {
        return this.service.getRecordList();
    }

    @Override
    public boolean isChanged() {
        boolean changed = this.service.isRecordListChanged();
        // With record list access, the list always counts as changed.
        if(MainApplication.getSessionManager().hasRecordListAccess()) changed = true;        
        return changed;
    }

    @Override
    public CurrencyEntry2 getEntry(Value2 id) throws CustomerException {
        try {
            return this.service.getEntry(id);
        }
        catch(MessageException e) {
            throw new CustomerException(e.getMessage(),e);
        } 
    }
    
    @Override
    public void addCustomer(Customer2 item) throws CustomerException {
        try {
            this.service.addCustomer(item);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }        
    }

    @Override
    public void addEntry(CurrencyEntry2 item) throws CustomerException {
        try {
            this.service.addEntry(item);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }
    }

    @Override
    public void removeEntry(Value2 id) throws CustomerException {
        try {
            this.service.removeEntry(id);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }
    }

    @Override
    public TransactionView2 getIndex() {
        return this.service.getIndex();
    }    
    
    @Override
    public boolean isPending() {
        boolean pending = this.service.isIndexPending();
        // An administrator always sees the index as pending.
        if(MainApplication.getSessionManager().isAdmin()) pending = true; // administrator ma zawsze dostęp        
        return pending;
    }
    
    @Override
    public boolean isAvailable() {
        // True only when the customer percent discount privilege is AVAILABLE for the main window.
        if( ApplicationContext.getMainWindow().getAvailability(PrivilegeController.customerPercentDiscount) == AvailabilityStatus.AVAILABLE )
            return true;
        return false;
    }    

    @Override
    public boolean isAdmin() {
        return MainApplication.getSessionManager().isAdmin();
    }

    @Override
    public Customer2 getCustomer(Value2 id) throws CustomerException {
        try {
            return this.service.getCustomer(id);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }
        catch(MessageException e) {
            throw new CustomerException(e.getMessage(),e);
        }    
    }

    @Override
    public Customer2 createCustomer(CurrencyRecord index) throws CustomerException {
        try {
            // Always passes true as the second argument to createCustomer.
            return this.service.createCustomer(index,true);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }
    }

    @Override
    public Customer2[] findCustomers(String index) throws CustomerException {
        try {
            return this.service.findCustomers(index);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }        
    }

    @Override
    public Customer2[] findCustomersByCode(String code) throws CustomerException {
        try {
            return this.service.findCustomersByCode(code);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }
    }

    @Override
    public Customer2 findCustomer(String ean) throws CustomerException {
        try {
            return this.service.findCustomer(ean);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }            
    }
    
    @Override
    public boolean isOpen() {
        return this.service.isOpen();
    }
    
    @Override
    public boolean hasCustomer(String ean) {
        // Always passes true as the second argument to hasCustomer.
        return this.service.hasCustomer(ean,true);
    }

    RecordGateway(DocumentService database) {
        this.service = database;
    }

    //------------------- Implementacja AccessToken -------------------------//

    @Override
    public boolean canRead() {
        return this.service.getAccessToken().canRead();
    }

    @Override
    public boolean canWrite() {
        return this.service.getAccessToken().canWrite();
    }

    @Override
    public boolean canDelete() {
        return this.service.getAccessToken().canDelete();
    }

    @Override
    public boolean isWithin(String name,CalendarDate begin,CalendarDate end) {
        return this.service.getAccessToken().isWithin(name,begin,end);
    }

    @Override
    public CalendarDate getDate(String name) {
        return this.service.getAccessToken().getDate(name);
    }

    @Override
    public Value2 getValueId(String name) {
        return this.service.getAccessToken().getValueId(name);
    }
    
    @Override
    public Customer2 findCustomerById(Value2 smId) throws CustomerException {
        try {
            return this.service.getAccessToken().findCustomerById(smId);
        }
        catch(ShiftException ae) {
            throw new CustomerException(ae.getMessage(),ae);
        }
    }

    @Override
    public int getCount(String name) {
        return this.service.getAccessToken().getCount(name);

    }

    @Override
    public Value2 resolveValue(Value2 fkId,String tableName) {
       return this.service.getAccessToken().resolveValue(fkId,tableName);
    }
    
    @Override
    public String[] getKeys() throws ShiftException {
        return this.service.getAccessToken().getKeys();
    }

    @Override
    public ValueList3 getValueList() {
       return this.service.getAccessToken().getValueList();
    }

    @Override
    public CustomerRecord[] getRecords(int[] id) {
        try {
            // On failure the stack trace is printed and an empty array is returned, so callers
            // never get null from this path.
            return this.service.getAccessToken().getRecords(id);
        }
        catch(CustomerException me) {
            me.printStackTrace();
            return new CustomerRecord[0];
        }
    }

    @Override
    public CategoryInfo[] getCategories() {
        try {
            return this.service.getAccessToken().getCategories();
        }
        catch(CustomerException me) {
            me.printStackTrace();
            return new CategoryInfo[0];
        }
    }

    @Override
    public ArrayList getCustomers() { return new ArrayList(); }

    @Override
    public ArrayList getItems() { return new ArrayList(); }
}
