/*
 * Adapts the owning InvoiceEditor's document to the AbstractCustomerContext contract. The getters
 * read the customer returned by getModifiedAt() and fall back to an empty string, null, 0 or true
 * when there is none. findByLicensePlate, findByNip and execute resolve a customer through
 * inherited helpers or the provider and store it with setTaxPayer(customer, true), while transfer
 * sets the document customer instead. Lookup failures are logged through
 * ReceiptRefundFactory.getSettings(); the two find methods rethrow them as CustomerException,
 * while execute and transfer swallow them.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Exposes the tax payer of the owning editor's document to the customer context; every read goes
 * through owner.document at call time, so it always reflects the current document.
 */
class DocumentHandlerAdapter extends AbstractCustomerContext {
	
	/**
	 * Editor whose document field is dereferenced on every call; it is set once in the
	 * constructor.
	 */
	final InvoiceEditor owner;

    DocumentHandlerAdapter(InvoiceEditor owner, ProductCatalog4 provider, TransactionView2 settings) {
        // owner.printerSettings is read before the field is assigned, so owner must be non-null
        // here.
        super(provider, settings, owner.printerSettings);
        this.owner = owner;
    }

    @Override
    public String getReference() {
        // Yields the customer's name, or an empty string when the document has no customer.
        if (this.owner.document.getModifiedAt() != null) {
            return this.owner.document.getModifiedAt().getName();
        }
        return "";
    }

    @Override
    public Value2 getCustomerId() {
        // Null here means the document has no customer; the find methods rely on this to decide
        // whether to replace.
        if (this.owner.document.getModifiedAt() != null) {
            return this.owner.document.getModifiedAt().getId();
        }
        return null;
    }

    @Override
    public Customer2 getCustomer() {
        return this.owner.document.getModifiedAt();
    }

    @Override
    public CustomerInfo2 getCustomerInfo() {
        return this.owner.document.getTaxPayerPrintData();
    }

    @Override
    public int getDocumentPoints() {
        if (this.owner.document.getModifiedAt() != null) {
            // Reads the customer's points balance as an int; a document without a customer reports
            // 0.
            return this.owner.document.getModifiedAt().getPointsBalance().asInt();
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // True exactly when getModifiedAt() is null, the same test the other getters use.
        if (this.owner.document.getModifiedAt() == null) {
            return true;
        }
        return false;
    }

    @Override
    public void findByLicensePlate(String licensePlate, PinpadRequest request, boolean byBarcode) throws EReceiptInvoiceException, RequestException, CustomerException, DataException {
        try {
            // Delegates to the inherited two-argument lookup; byBarcode is not used by this
            // method.
            Customer2 customer = findByLicensePlate(licensePlate, request);
            // without forced replacement the customer is only set when it differs from the current one
            if ((this.owner.document.getCustomerOptions() != null) && (!this.owner.document.getCustomerOptions().isAlwaysReplaced())) {
                // With no current customer the found one is always set.
                if ((getCustomerId() == null) || (getCustomerId().compareTo(customer.getId()) != 0)) {
                    // Example: the current id equals the found id, so compareTo gives 0 and the
                    // tax payer is left unchanged.
                    this.owner.document.setTaxPayer(customer, true);
                }
            }
            else {
                // Reached when the document has no customer options or isAlwaysReplaced() is true.
                this.owner.document.setTaxPayer(customer, true);
            }
        }
        catch (CustomerException customerNotFoundException) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, customerNotFoundException.getMessage(), customerNotFoundException);
            // Rethrown after logging at INFO; the other declared exceptions propagate without
            // logging.
            throw customerNotFoundException;
        }
    }

    @Override
    public void findByNip(String nip, PinpadRequest request, boolean byBarcode) throws CustomerException {
        try {
            // The replacement rule is the same as in findByLicensePlate.
            Customer2 customer = findByNip(nip, request);
            if ((this.owner.document.getCustomerOptions() != null) && (!this.owner.document.getCustomerOptions().isAlwaysReplaced())) {
                if ((getCustomerId() == null) || (getCustomerId().compareTo(customer.getId()) != 0)) {
                    this.owner.document.setTaxPayer(customer, true);
                }
            }
            else {
                this.owner.document.setTaxPayer(customer, true);
            }
        }
        catch (CustomerException customerNotFoundException) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, customerNotFoundException.getMessage(), customerNotFoundException);
            throw customerNotFoundException;
        }
        catch (Exception e) {
            // Every other failure is logged and converted, because this method declares only
            // CustomerException.
            ReceiptRefundFactory.getSettings().log(Level.INFO, e.getMessage(), e);
            if ((e instanceof EReceiptInvoiceException)) {
                EReceiptInvoiceException ex = (EReceiptInvoiceException)e;
                // Only the not-tax-payer invoice error keeps a specific code; every other failure
                // becomes a CustomerException carrying just its message.
                if (ex.getErrorCode() == InvoiceErrorCode.CUSTOMER_IS_NOT_TAX_PAYER) {
                    throw new CustomerException(CustomerExceptionCode.CUSTOMER_IS_NOT_TAX_PAYER);
                }
            }
            throw new CustomerException(e.getMessage());
        }
    }

    @Override
    public void execute(int index) throws EReceiptInvoiceException {
        try {
            // The index selects a customer id from the settings list, and the provider resolves
            // it.
            Value2 value2 = getSettings().getIdAt(index);
            this.owner.document.setTaxPayer(provider.getCustomerById(value2), true);
        }
        catch (CustomerException customerNotFoundException) {
            // Not-found and currency-list failures are logged with an empty message and swallowed,
            // so the tax payer stays as it was; EReceiptInvoiceException still propagates.
            ReceiptRefundFactory.getSettings().log(Level.INFO, "", customerNotFoundException);
        }
        catch (CurrencyListException ex) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, "", ex);
        }
    }

    @Override
    public void setNote(String comment) {
        this.owner.document.setComment(comment);
    }

    @Override
    public StringEditor getPointsList() {
        // Returns the owner's payments table editor; getNamesList returns the items table editor.
        return this.owner.getPaymentsTable();
    }

    @Override
    public StringEditor getNamesList() {
        return this.owner.getItemsTable();
    }

    /**
     * Only the first id is used, and it sets the recipient (the document customer), not the tax payer; the other arguments
     * are ignored.
     */
    @Override
    public void transfer(Value2 key, Value2 mainKey, boolean isOnBarCode) {
        try {
            this.owner.document.setCustomer(provider.getCustomerById(key));
        }
        catch (CustomerException ex) {
            // On a failed lookup the document customer is left unchanged.
            ReceiptRefundFactory.getSettings().log(Level.INFO, "", ex);
        }
    }
}
