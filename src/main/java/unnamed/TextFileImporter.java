package unnamed;

import java.util.Iterator;

/**
 * Importer of the PC-POS 3 text files: the product file (TOWARY.TXT / TOWZAM.TXT) is read as in
 * ProductListImporter, the other record kinds are handed in by PcPos3Exchange.
 */
class TextFileImporter extends ProductListImporter {

    private boolean opened = false;
    private Iterator customerAccountIterator = null;
    // no PosTransaction slot is known to carry payment forms, currencies or the clear request
    private Iterator paymentFormIterator = null;
    private Iterator currencyIterator = null;
    private boolean clearAllCustomers = false;

    TextFileImporter(ErrorListener logger) {
        super(true, logger);
    }

    void open(String path) throws ExchangeException {
        setPath(path);
        opened = true;
    }

    void setUpdateType(ListUpdateType type) {
        setType(type);
    }

    void addProductGroups(Iterator groups) {
        setPriceIterator(groups);
    }

    void addUnits(Iterator units) {
        setExtraIterator(units);
    }

    void addVatRates(Iterator vatRates) {
        setTailIterator(vatRates);
    }

    void addCustomers(Iterator customers) {
        setPluIterator(customers);
    }

    void addOperators(Iterator operators) {
        setClearIterator(operators);
    }

    void addCustomerAccounts(Iterator customerAccounts) {
        customerAccountIterator = customerAccounts;
    }

    void addPaymentForms(Iterator paymentForms) {
        paymentFormIterator = paymentForms;
    }

    void addCurrencies(Iterator currencies) {
        currencyIterator = currencies;
    }

    // ODBIORCY.TXT "CLEAR ALL RECORDS": all customers are to be deleted
    void cancel() {
        clearAllCustomers = true;
    }

    // customer accounts go out where Pcm72ImportData hands out its CustomerAccount records
    @Override
    public SyncRecord getPrimaryItem() {
        return (SyncRecord) customerAccountIterator.next();
    }

    @Override
    public boolean isReadOnly() {
        return customerAccountIterator != null && customerAccountIterator.hasNext();
    }

    // an importer of cashiers or customers only has no product file to close and delete
    @Override
    public void flush() {
        if (opened) {
            super.flush();
        }
    }
}
