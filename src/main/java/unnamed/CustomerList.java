/*
 * Gives indexed access to the customers listed in a view of ids. Each operation checks the index
 * against the view's row count, fetches or removes the record by id through the manager, and maps
 * failures to CustomerEditingException codes. Editors are made by DocumentFactory4.createPrinter
 * for both existing and new records. A read-only manager blocks removal and creation, and blocks
 * getCustomer only when its flag argument is true.
 */
package unnamed;

class CustomerList implements CustomerRepository  {


    private FieldGroup      settings    = null;
    private ProductCatalog4 manager     = null;
    private TransactionView2 ids = null;
    /**
     * Uses the manager's own view; a null manager is refused before it is used.
     */
    public CustomerList(ProductCatalog4 manager, FieldGroup settings) throws CustomerEditingException {
        if (manager == null) {
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_MANAGER_MUST_BE_SET);
        }
        this.manager = manager;
        this.settings = settings;        
       
        this.ids = this.manager.getView();
    }

    /**
     * Uses the given view instead of asking the manager for one.
     */
    public CustomerList(ProductCatalog4 manager,TransactionView2 customers, FieldGroup settings) throws CustomerEditingException {
        if (manager == null) {
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_MANAGER_MUST_BE_SET);
        }
        this.manager = manager;
        this.settings = settings;
        this.ids = customers;
    }
    
    public TransactionView2 getView() {
        return ids;
    }
    
    public CustomerInfo getCustomer(int index, boolean readOnly) throws CustomerEditingException {
        Customer2 customer = null;
        CustomerInfo info = null;
        // The two read-only checks run only when the flag is set, the list-level check first.
        if (readOnly) {
            if (this.isEmpty()) {
                throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_LIST_IS_READ_ONLY);
            }
            if (this.isCustomerReadOnly(index)) {
                throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_IS_READ_ONLY);
            }
        }
        // A negative index, or one at or past the row count, gives NO_CUSTOMER_IS_SELECTED.
        if (index >= 0 && index < this.ids.getRowCount()) {
            try {
                return DocumentFactory4.createPrinter(this.manager.getCustomerById(this.ids.getIdAt(index)),this.manager, this.settings);
            }
            catch(CustomerException ce) {
                // Lookup failures and currency list failures map to the same creation error code,
                // without the cause.
                throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_EDITOR_CREATION_ERROR);
            } catch (CurrencyListException e) {
                throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_EDITOR_CREATION_ERROR);
            }
        }
        else {
            throw new CustomerEditingException(CustomerErrorCode.NO_CUSTOMER_IS_SELECTED);
        }
      
    }

    public void remove(int index) throws CustomerEditingException {
        if (this.isEmpty()) {
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_LIST_IS_READ_ONLY);
        }
        // Unlike getCustomer, removal always runs both read-only checks before the bounds check.
        if (this.isCustomerReadOnly(index)) {
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_IS_READ_ONLY);
        }
        if (index >= 0 && index < this.ids.getRowCount()) {
            try {

                this.manager.removeCustomer(this.ids.getIdAt(index));
            
            }
            catch(Exception ex) {
                // Any failure in the manager's removal becomes the deletion error code.
                throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_DELETION_ERROR);
            }
        }
        else {
            throw new CustomerEditingException(CustomerErrorCode.NO_CUSTOMER_IS_SELECTED);
        }
    }
    
    public String getCustomerLabel(int index) throws CustomerEditingException {
        Customer2 rec;

        if(index < 0 || index >= this.ids.getRowCount()) {
            throw new CustomerEditingException(CustomerErrorCode.NO_CUSTOMER_IS_SELECTED);
        }
        try {
            rec = this.manager.getCustomerById(this.ids.getIdAt(index));
        }
        catch (Exception e) {
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_NAME_READ_ERROR);
        }
        // Returns a new String copy of the record's name.
        return new String(rec.getName());
    }

    
    public CustomerInfo createCustomer() throws CustomerEditingException {
        if (this.isEmpty()) {
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_LIST_IS_READ_ONLY);
        }
        
        // New records are refused under the same read-only rule as removal.
        return DocumentFactory4.createPrinter(DocumentFactory4.newContractor(), this.manager, this.settings);
    }

    
    public void close() {
        this.ids.refresh();
        this.ids.clear();
    }
    
    /**
     * Reports the manager's read-only state, which the methods above use to refuse changes.
     */
    public boolean isEmpty() {
        return this.manager.isReadOnly();
    }

    public boolean isCustomerReadOnly(int customerIndex) {
        return this.ids.isReadOnlyAt(customerIndex);
    }
    
    
    /**
     * Returns whether the manager has currencies enabled.
     */
    public boolean getSearchState() {
        return this.manager.isCurrencyEnabled();
    }

    
}
