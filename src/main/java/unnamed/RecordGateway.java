/*
 * Adapts DocumentService to ProductCatalog4 for customers, currency entries and discount data.
 * Most methods hand the call to the service and rewrap DbException, MessageException or
 * ShiftException as CustomerException with the same message and cause. The AccessToken part goes
 * to the service's getPaymentTypes() object instead. Several flags are forced by the session's
 * read-only list settings, and some lookups fall back to null or empty results after printing the
 * stack trace.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pos72db.Bank;

/**
 * Adapter of DocumentService to ProductCatalog4.
 * 
 */
class RecordGateway implements ProductCatalog4 {
    private DocumentService service = null;

    @Override
    public void removeCustomer(Value2 id) throws CustomerException {
        try {
           this.service.deleteRecord(id);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }
    }

    @Override
    public PaymentSet getPaymentSet() {
        return this.service.getPaymentSet();
    }

    @Override
    public boolean isChanged() {
        boolean changed = this.service.isDirty();
        // A read-only discount table setting forces true, whatever the service says.
        if(MainApplication.getSessionManager().isReadOnlyListDiscountTable()) changed = true;        
        return changed;
    }

    @Override
    public CurrencyEntry2 getCurrencyEntry(Value2 id) throws CustomerException {
        try {
            return this.service.loadCurrencyEntry(id);
        }
        catch(MessageException e) {
            throw new CustomerException(e.getMessage(),e);
        } 
    }
    
    @Override
    public void addCustomer(Customer2 item) throws CustomerException {
        try {
            this.service.saveCustomer(item);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }        
    }

    @Override
    public void addCurrencyEntry(CurrencyEntry2 item) throws CustomerException {
        try {
            this.service.saveCurrencyEntry(item);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }
    }

    @Override
    public void removeCurrencyEntry(Value2 id) throws CustomerException {
        try {
            // Removing a currency entry goes through the service's deleteContractor, with the id
            // passed unchanged.
            this.service.deleteContractor(id);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }
    }

    @Override
    public TransactionView2 getView() {
        return this.service.getTransactionView();
    }    
    
    @Override
    public boolean isReady() {
        boolean pending = this.service.isBusy();
        // A read-only customer list setting forces true, whatever the service says.
        if(MainApplication.getSessionManager().isReadOnlyListCustomer()) pending = true; // administrator ma zawsze dostęp        
        return pending;
    }
    
    @Override
    public boolean isCurrencyEnabled() {
        // True only when the main window reports the customerPercentDiscount privilege as
        // AVAILABLE; any other status gives false.
        if( ApplicationContext.getMainWindow().getAvailability(PrivilegeController.customerPercentDiscount) == AvailabilityStatus.AVAILABLE )
            return true;
        return false;
    }    

    @Override
    public boolean isEmpty() {
        // Depends only on the read-only customer list setting, not on the service's data.
        return MainApplication.getSessionManager().isReadOnlyListCustomer();
    }

    @Override
    public Customer2 findCustomer(Value2 id) throws CustomerException {
        try {
            return this.service.loadCustomer(id);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }
        catch(MessageException e) {
            throw new CustomerException(e.getMessage(),e);
        }    
    }

    @Override
    public Customer2 findCustomerByCard(Value2 cardNumber) throws CustomerException {
        // A null card, or one holding a null value, gives null without any service call.
        if (cardNumber == null || cardNumber.isNull()) {
            return null;
        }
        // The card string is resolved through DocumentFactory4 with a fresh RecordAccess over the
        // same service and this gateway. The result is searched by findByCurrency, so its
        // CustomerException propagates to the caller.
        return findByCurrency(DocumentFactory4.loadAttribute(cardNumber.asString(), new RecordAccess(this.service), this));
    }

    @Override
    public Customer2 findByCurrency(CurrencyRecord index) throws CustomerException {
        try {
            // Always passes true as the second argument to findCustomer.
            return this.service.findCustomer(index,true);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }
    }

    @Override
    public Customer2[] searchByName(String index) throws CustomerException {
        try {
            return this.service.findCustomersByName(index);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }        
    }

    @Override
    public Customer2[] findByCode(String code) throws CustomerException {
        try {
            // Searches by tax id through findCustomersByTaxId.
            return this.service.findCustomersByTaxId(code);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }
    }

    @Override
    public Customer2 findByName(String ean) throws CustomerException {
        try {
            // The string is passed to the service's findCustomerByCode.
            return this.service.findCustomerByCode(ean);
        }
        catch(DbException e) {
            throw new CustomerException(e.getMessage(),e);
        }            
    }
    
    @Override
    public boolean isLoaded() {
        // Loaded means the service is open.
        return this.service.isOpen();
    }
    
    @Override
    public boolean hasCategory(String ean) {
        // Always passes true as the second argument to hasFlag.
        return this.service.hasFlag(ean,true);
    }

    RecordGateway(DocumentService database) {
        this.service = database;
    }

    //------------------- Implementacja AccessToken -------------------------//

    @Override
    public boolean isCardManaged() {
        // Each AccessToken method asks getPaymentTypes() again and returns its answer.
        return this.service.getPaymentTypes().isValidCoupon();
    }

    @Override
    public boolean isDefaultRight() {
        return this.service.getPaymentTypes().isExpired();
    }

    @Override
    public boolean isFlagC() {
        return this.service.getPaymentTypes().isStackable();
    }

    @Override
    public boolean isInRange(String name,CalendarDate begin,CalendarDate end) {
        return this.service.getPaymentTypes().isInRange(name,begin,end);
    }

    @Override
    public CalendarDate getDate(String name) {
        try {
            // A DetailedException is printed and turned into null, so callers must expect a null
            // date.
            return this.service.getPaymentTypes().getRange(name);
        }
        catch(DetailedException de) {
            de.printStackTrace();
            return null;
        }
    }

    @Override
    public Value2 findValue(String name) {
        return this.service.getPaymentTypes().findRange(name);
    }
    
    @Override
    public Customer2 getCustomerById(Value2 smId) throws CustomerException {
        try {
            // A ShiftException from updateDiscount becomes a CustomerException.
            return this.service.getPaymentTypes().updateDiscount(smId);
        }
        catch(ShiftException ae) {
            throw new CustomerException(ae.getMessage(),ae);
        }
    }

    @Override
    public int indexOf(String name) {
        // Returns countDiscounts for the name, as the service computes it.
        return this.service.getPaymentTypes().countDiscounts(name);

    }

    @Override
    public Value2 resolveValue(Value2 fkId,String tableName) {
       return this.service.getPaymentTypes().findDiscountByLabel(fkId,tableName);
    }
    
    @Override
    public String[] getCategoryNames() throws ShiftException {
        try {
            // Here a DetailedException is rethrown as ShiftException instead of being swallowed.
            return this.service.getPaymentTypes().getLabels();
        }
        catch(DetailedException de) {
            throw new ShiftException(de.getMessage(),de);
        }
    }

    @Override
    public ValueList3 getCategoryList() {
       return this.service.getPaymentTypes().getTarget();
    }

    @Override
    public CustomerRecord[] getRecords(int[] id) {
        try {
            // On CustomerException the trace is printed and an empty array is returned, so a
            // failure and no matches look the same to callers.
            return this.service.getPaymentTypes().findCoupons(id);
        }
        catch(CustomerException me) {
            me.printStackTrace();
            return new CustomerRecord[0];
        }
    }

    @Override
    public CategoryInfo[] getCategories() {
        try {
            // Same fallback as getRecords: an empty array after printing the trace.
            return this.service.getPaymentTypes().getCouponTypes();
        }
        catch(CustomerException me) {
            me.printStackTrace();
            return new CategoryInfo[0];
        }
    }

    /**
     * Always returns a new empty list; the service is never asked.
     */
    @Override
    public ArrayList getRows() { return new ArrayList(); }

    /**
     * Customers and discount levels are read-only when the customer list is set read-only.
     */
    @Override
    public boolean isReadOnly() {
        return MainApplication.getSessionManager().isReadOnlyListCustomer();
    }

    @Override
    public boolean isEditAllowed() {
        // Edit permission comes only from the session setting.
        return MainApplication.getSessionManager().isCustomerCardEditAllowed();
    }

    /** No setting allows deleting or overriding customer cards. */
    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

    @Override
    public boolean isOverrideAllowed() {
        // Overriding is never allowed, the same as deleting.
        return false;
    }

    /**
     * Like getRows, this always returns a new empty list.
     */
    @Override
    public ArrayList getItems() { return new ArrayList(); }

    /**
     * Active banks, read in a session of their own that findAllActive closes. On failure the
     * trace is printed and the list is empty.
     */
    @Override
    public ArrayList getBanks() {
        try {
            return Bank.findAllActive(MiniMarketDatabase.connectionFactory.openSession(), true);
        }
        catch(DbException | DataException e) {
            e.printStackTrace();
        }
        // Reached only after a caught failure, because the success path returns inside the try.
        return new ArrayList();
    }
}
