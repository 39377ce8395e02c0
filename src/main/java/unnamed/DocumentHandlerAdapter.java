package unnamed;

import java.util.logging.Level;

/**
 * Exposes the tax payer of the owning editor's document to the customer context; every read goes
 * through owner.document at call time, so it always reflects the current document.
 */
class DocumentHandlerAdapter extends AbstractCustomerContext {
	
	final InvoiceEditor owner;

    DocumentHandlerAdapter(InvoiceEditor paramTInvoiceEditor, ProductCatalog4 paramProductSearchDataModel, TransactionView2 paramTInvoiceActions) {
        super(paramProductSearchDataModel, paramTInvoiceActions, paramTInvoiceEditor.printerSettings);
        this.owner = paramTInvoiceEditor;
    }

    /**
     * Returns an empty string, never null, when the document has no customer.
     */
    @Override
    public String getReference() {
        if (this.owner.document.getModifiedAt() != null) {
            return this.owner.document.getModifiedAt().getName();
        }
        return "";
    }

    /**
     * Returns null when the document has no customer.
     */
    @Override
    public Value2 getCustomerId() {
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

    /**
     * Returns 0 when the document has no customer.
     */
    @Override
    public int getDocumentPoints() {
        if (this.owner.document.getModifiedAt() != null) {
            return this.owner.document.getModifiedAt().getPointsBalance().asInt();
        }
        return 0;
    }

    /**
     * True only when the document carries no customer data at all.
     */
    @Override
    public boolean isEmpty() {
        if (this.owner.document.getModifiedAt() == null) {
            return true;
        }
        return false;
    }

    /**
     * The boolean argument is ignored. Lookup failures are logged at INFO and rethrown unchanged;
     * other exceptions propagate as declared.
     */
    @Override
    public void findByLicensePlate(String licensePlate, PinpadRequest paramPinpadTransactionData, boolean paramBoolean) throws EReceiptInvoiceException, RequestException, CustomerException, DataException {
        try {
            Customer2 localCustomer = findByLicensePlate(licensePlate, paramPinpadTransactionData);
            // without forced replacement the customer is only set when it differs from the current one
            if ((this.owner.document.getCustomerOptions() != null) && (!this.owner.document.getCustomerOptions().isAlwaysReplaced())) {
                // With no current customer the found one is always set.
                if ((getCustomerId() == null) || (getCustomerId().compareTo(localCustomer.getId()) != 0)) {
                    this.owner.document.setTaxPayer(localCustomer, true);
                }
            }
            else {
                this.owner.document.setTaxPayer(localCustomer, true);
            }
        }
        catch (CustomerException localCustomerNotFoundException) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, localCustomerNotFoundException.getMessage(), localCustomerNotFoundException);
            throw localCustomerNotFoundException;
        }
    }

    /**
     * Like the license plate search, but every non-customer exception is wrapped in a
     * CustomerException, keeping the not-a-tax-payer code when the cause carries it.
     */
    @Override
    public void findByNip(String nip, PinpadRequest paramPinpadTransactionData, boolean paramBoolean) throws CustomerException {
        try {
            Customer2 localCustomer = findByNip(nip, paramPinpadTransactionData);
            // Without forced replacement the customer is only set when its id differs from the
            // current one.
            if ((this.owner.document.getCustomerOptions() != null) && (!this.owner.document.getCustomerOptions().isAlwaysReplaced())) {
                if ((getCustomerId() == null) || (getCustomerId().compareTo(localCustomer.getId()) != 0)) {
                    this.owner.document.setTaxPayer(localCustomer, true);
                }
            }
            else {
                this.owner.document.setTaxPayer(localCustomer, true);
            }
        }
        catch (CustomerException localCustomerNotFoundException) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, localCustomerNotFoundException.getMessage(), localCustomerNotFoundException);
            throw localCustomerNotFoundException;
        }
        catch (Exception localException) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, localException.getMessage(), localException);
            if ((localException instanceof EReceiptInvoiceException)) {
                EReceiptInvoiceException ex = (EReceiptInvoiceException)localException;
                if (ex.getErrorCode() == InvoiceErrorCode.CUSTOMER_IS_NOT_TAX_PAYER) {
                    throw new CustomerException(CustomerExceptionCode.CUSTOMER_IS_NOT_TAX_PAYER);
                }
            }
            throw new CustomerException(localException.getMessage());
        }
    }

    /**
     * A failed lookup or load is only logged, so the current customer stays unchanged and the
     * caller gets no error.
     */
    @Override
    public void execute(int index) throws EReceiptInvoiceException {
        try {
            Value2 value2 = getSettings().getIdAt(index);
            this.owner.document.setTaxPayer(provider.getCustomerById(value2), true);
        }
        catch (CustomerException customerNotFoundException) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, "", customerNotFoundException);
        }
        catch (CurrencyListException paramDatabaseException) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, "", paramDatabaseException);
        }
    }

    @Override
    public void setNote(String comment) {
        this.owner.document.setComment(comment);
    }

    @Override
    public StringEditor getPointsList() {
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
    public void transfer(Value2 paramValue2, Value2 paramValue22, boolean paramBoolean) {
        try {
            this.owner.document.setCustomer(provider.getCustomerById(paramValue2));
        }
        catch (CustomerException ex) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, "", ex);
        }
    }
}
