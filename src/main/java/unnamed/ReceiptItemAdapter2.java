/*
 * Connects customer lookups to an InvoiceEditor's document, whose current customer is whatever
 * getCreatedAt returns. A lookup by license plate, NIP, list row or identifier replaces it through
 * setCustomer, always in one sequence: set the customer, clear the editor's itemsTable and
 * paymentsTable, then select index 0 in the points and names lists when they hold entries. A
 * replacement happens whenever the document state is null or closed, and otherwise only when the
 * new customer differs from the current one.
 */
package unnamed;

import java.util.logging.Level;

class ReceiptItemAdapter2 extends AbstractCustomerContext {

    final InvoiceEditor invoiceEditor;

    ReceiptItemAdapter2(InvoiceEditor invoiceEditor, ProductCatalog4 provider, TransactionView2 model) {
        super(provider, model, invoiceEditor.printerSettings);
        this.invoiceEditor = invoiceEditor;
    }

    @Override
    public String getReference() {
        if (invoiceEditor.document.getCreatedAt() != null) {
            return invoiceEditor.document.getCreatedAt().getName();
        }
        return "";
    }

    @Override
    public Value2 getCustomerId() {
        if (invoiceEditor.document.getCreatedAt() != null) {
            return invoiceEditor.document.getCreatedAt().getId();
        }
        return null;
    }

    @Override
    public Customer2 getCustomer() {
        return invoiceEditor.document.getCreatedAt();
    }

    @Override
    public CustomerInfo2 getCustomerInfo() {
        return invoiceEditor.document.getCustomerPrintData();
    }

    @Override
    public int getDocumentPoints() {
        if (invoiceEditor.document.getCreatedAt() != null) {
            // The customer's points balance as an int; a document without a customer counts as 0
            // points.
            return invoiceEditor.document.getCreatedAt().getPointsBalance().asInt();
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        if (invoiceEditor.document.getCreatedAt() == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void findByLicensePlate(String licensePlate, PinpadRequest request, boolean searchByNip) throws RequestException, CustomerException, DataException {
        try {
            // The found customer goes through applyItem; a CustomerException is logged at INFO
            // with its message and rethrown, while RequestException and DataException pass up
            // unlogged.
            applyItem(findByLicensePlate(licensePlate, request));
        } catch (CustomerException mc) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, mc.getMessage(), mc);
            throw mc;
        }

    }

    @Override
    public void findByNip(String nip, PinpadRequest request, boolean searchByNip) throws CustomerException {
        try {
            // Unlike findByLicensePlate, any other exception is also logged and rethrown wrapped
            // as a CustomerException carrying only its message.
            applyItem(findByNip(nip, request));
        } catch (CustomerException mc) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, mc.getMessage(), mc);
            throw mc;
        } catch (Exception e) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, e.getMessage(), e);
            throw new CustomerException(e.getMessage());
        }
    }

    /**
     * With a null or closed document state the found customer always replaces the current one,
     * otherwise only when the identifiers differ, e.g. an open document for customer 5 ignores a
     * found customer 5 and switches for customer 7.
     */
    private void applyItem(Customer2 newCustomer) throws CustomerException, DataException {
        if (invoiceEditor.document.getDocumentState() == null || invoiceEditor.document.getDocumentState().isClosed()) {
            invoiceEditor.document.setCustomer(newCustomer);
            // Clearing both table fields comes before the list selection below, since
            // getPointsList and getNamesList read the tables back through the editor's getters.
            invoiceEditor.itemsTable = null;
            invoiceEditor.paymentsTable = null;
            if (getPointsList().getSource().count() > 0) {
                getPointsList().setIndex(0);
            }
            if (getNamesList().getSource().count() > 0) {
                getNamesList().setIndex(0);
            }
        } else if (invoiceEditor.document.getCreatedAt().getId().compareTo(newCustomer.getId()) != 0) {
            invoiceEditor.document.setCustomer(newCustomer);
            invoiceEditor.itemsTable = null;
            invoiceEditor.paymentsTable = null;
            if (getPointsList().getSource().count() > 0) {
                getPointsList().setIndex(0);
            }
            if (getNamesList().getSource().count() > 0) {
                getNamesList().setIndex(0);
            }
        }
    }

    @Override
    public void execute(int row) throws DataException {
        try {
            // The row's identifier comes from getSettings, the same source as the name and address
            // values compared below.
            Value2 identifierToCustomer = getSettings().getIdAt(row);
            if (invoiceEditor.document.getDocumentState() == null || invoiceEditor.document.getDocumentState().isClosed()) {
                invoiceEditor.document.setCustomer(provider.getCustomerById(identifierToCustomer));
                invoiceEditor.itemsTable = null;
                invoiceEditor.paymentsTable = null;

                if (getPointsList().getSource().count() > 0) {
                    getPointsList().setIndex(0);
                }
                if (getNamesList().getSource().count() > 0) {
                    getNamesList().setIndex(0);
                }
            } else {
                // On an open document the customer is reloaded by row identifier when the id or
                // any of name, street, house, apartment, zip code, NIP or phone differs from the
                // row, checked in that order and stopping at the first difference; a row matching
                // on all eight keeps the current customer.
                boolean changeCustomer = false;
                Customer2 currentCustomer = invoiceEditor.document.getCreatedAt();
                if (currentCustomer.getId().compareTo(identifierToCustomer) != 0) {
                    changeCustomer = true;
                } else if (!currentCustomer.getName().equals(getSettings().getNameAt(row))) {
                    changeCustomer = true;
                } else if (!currentCustomer.getStreet().equals(getSettings().getStreetAt(row))) {
                    changeCustomer = true;
                } else if (!currentCustomer.getHouse().equals(getSettings().getHouseAt(row))) {
                    changeCustomer = true;
                } else if (!currentCustomer.getApartment().equals(getSettings().getApartmentAt(row))) {
                    changeCustomer = true;
                } else if (!currentCustomer.getZipCode().equals(getSettings().getZipCodeAt(row))) {
                    changeCustomer = true;
                } else if (!currentCustomer.getNip().equals(getSettings().getNipAt(row))) {
                    changeCustomer = true;
                } else if (!currentCustomer.getPhone().equals(getSettings().getPhoneNumberAt(row))) {
                    changeCustomer = true;
                }
                if (changeCustomer) {
                    invoiceEditor.document.setCustomer(provider.getCustomerById(identifierToCustomer));
                    invoiceEditor.itemsTable = null;
                    invoiceEditor.paymentsTable = null;
                    if (getPointsList().getSource().count() > 0) {
                        getPointsList().setIndex(0);
                    }
                    if (getNamesList().getSource().count() > 0) {
                        getNamesList().setIndex(0);
                    }
                }
            }
        } catch (CustomerException mc) {
            // Lookup failures are logged at INFO with an empty message and not rethrown, so the
            // document keeps its customer; a DataException still propagates.
            ReceiptRefundFactory.getSettings().log(Level.INFO, "", mc);
        } catch (CurrencyListException mw) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, "", mw);
        }
    }

    @Override
    public void setNote(String name) {
        // The note is written as the document's customer name.
        invoiceEditor.document.setCustomerName(name);
    }

    @Override
    public StringEditor getPointsList() {
        // The points list is backed by the editor's payments table, and the names list by its
        // items table.
        return invoiceEditor.getPaymentsTable();
    }

    @Override
    public StringEditor getNamesList() {
        return invoiceEditor.getItemsTable();
    }

    @Override
    public void transfer(Value2 customerIdentifier, Value2 addressIdentifier, boolean clear) throws DataException {
        try {
            // Same rule as applyItem, but the customer is loaded from the catalog by the given
            // identifier; a CustomerException from the load is logged and swallowed.
            if (invoiceEditor.document.getDocumentState() == null || invoiceEditor.document.getDocumentState().isClosed()) {
                invoiceEditor.document.setCustomer(provider.getCustomerById(customerIdentifier));
                invoiceEditor.itemsTable = null;
                invoiceEditor.paymentsTable = null;
                if (getPointsList().getSource().count() > 0) {
                    getPointsList().setIndex(0);
                }
                if (getNamesList().getSource().count() > 0) {
                    getNamesList().setIndex(0);
                }
            } else if (invoiceEditor.document.getCreatedAt().getId().compareTo(customerIdentifier) != 0) {
                invoiceEditor.document.setCustomer(provider.getCustomerById(customerIdentifier));
                invoiceEditor.itemsTable = null;
                invoiceEditor.paymentsTable = null;
                if (getPointsList().getSource().count() > 0) {
                    getPointsList().setIndex(0);
                }
                if (getNamesList().getSource().count() > 0) {
                    getNamesList().setIndex(0);
                }
            }
        } catch (CustomerException mc) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, "", mc);
        }
    }
}
