package unnamed;

import java.util.logging.Level;

class ReceiptItemAdapter2 extends AbstractCustomerContext {

    final InvoiceEditor invoiceEditor;

    ReceiptItemAdapter2(InvoiceEditor invoiceEditor, ProductCatalog4 provider, TransactionView2 model) {
        super(provider, model, invoiceEditor.printerSettings);
        this.invoiceEditor = invoiceEditor;
    }

    @Override
    public String getCustomerName() {
        if (invoiceEditor.document.getCustomer() != null) {
            return invoiceEditor.document.getCustomer().getName();
        }
        return "";
    }

    @Override
    public Value2 getCustomerCode() {
        if (invoiceEditor.document.getCustomer() != null) {
            return invoiceEditor.document.getCustomer().getIdentifier();
        }
        return null;
    }

    @Override
    public Customer2 getCustomer() {
        return invoiceEditor.document.getCustomer();
    }

    @Override
    public CustomerInfo2 getCustomerInfo() {
        return invoiceEditor.document.getCustomerInfo();
    }

    @Override
    public int getCustomerVersion() {
        if (invoiceEditor.document.getCustomer() != null) {
            return invoiceEditor.document.getCustomer().getVersion();
        }
        return 0;
    }

    @Override
    public boolean isCustomerMissing() {
        if (invoiceEditor.document.getCustomer() == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The search flag is not used; the lookup is always by license plate, and a failure is logged
     * and rethrown.
     */
    @Override
    public void addItem(String licensePlate, PinpadRequest request, boolean searchByNip) throws RequestException, CustomerException {
        try {
            applyItem(findByLicensePlate(licensePlate, request));
        } catch (CustomerException mc) {
            Application.getLogger().log(Level.INFO, mc.getMessage(), mc);
            throw mc;
        }

    }

    @Override
    public void replaceItem(String nip, PinpadRequest request, boolean searchByNip) throws CustomerException {
        try {
            applyItem(findByNip(nip, request));
        } catch (CustomerException mc) {
            Application.getLogger().log(Level.INFO, mc.getMessage(), mc);
            throw mc;
        } catch (Exception e) {
            Application.getLogger().log(Level.INFO, e.getMessage(), e);
            throw new CustomerException(e.getMessage());
        }
    }

    /**
     * The customer is replaced and both cached tables dropped when no document is open, or when
     * the new customer has a different identifier; the same customer leaves everything untouched.
     */
    private void applyItem(Customer2 newCustomer) throws CustomerException {
        if (invoiceEditor.document.getDocumentState() == null || invoiceEditor.document.getDocumentState().isClosed()) {
            invoiceEditor.document.setCustomer(newCustomer);
            // Both tables are cleared before repositioning so the getters below rebuild them for
            // the new customer.
            invoiceEditor.itemsTable = null;
            invoiceEditor.paymentsTable = null;
            if (getLeftTable().getValue().getLength() > 0) {
                getLeftTable().setPosition(0);
            }
            if (getRightTable().getValue().getLength() > 0) {
                getRightTable().setPosition(0);
            }
        } else if (invoiceEditor.document.getCustomer().getId().compareTo(newCustomer.getId()) != 0) {
            invoiceEditor.document.setCustomer(newCustomer);
            invoiceEditor.itemsTable = null;
            invoiceEditor.paymentsTable = null;
            if (getLeftTable().getValue().getLength() > 0) {
                getLeftTable().setPosition(0);
            }
            if (getRightTable().getValue().getLength() > 0) {
                getRightTable().setPosition(0);
            }
        }
    }

    @Override
    public void removeItem(int row) throws DocumentColumnException {
        try {
            // The row indexes the settings list of customers, not the items table.
            Value2 identifierToCustomer = getSettings().getIdentifierAt(row);
            if (invoiceEditor.document.getDocumentState() == null || invoiceEditor.document.getDocumentState().isClosed()) {
                invoiceEditor.document.setCustomer(provider.createCustomer(identifierToCustomer));
                invoiceEditor.itemsTable = null;
                invoiceEditor.paymentsTable = null;

                if (getLeftTable().getValue().getLength() > 0) {
                    getLeftTable().setPosition(0);
                }
                if (getRightTable().getValue().getLength() > 0) {
                    getRightTable().setPosition(0);
                }
            } else {
                // An open document keeps its customer unless the identifier or any shown detail
                // (name, street, house, apartment, post code, NIP, phone) differs from the row;
                // the first difference found is enough. These details must not be null.
                boolean changeCustomer = false;
                Customer2 currentCustomer = invoiceEditor.document.getCustomer();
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
                } else if (!currentCustomer.getZipCode().equals(getSettings().getPostCodeAt(row))) {
                    changeCustomer = true;
                } else if (!currentCustomer.getNip().equals(getSettings().getNipAt(row))) {
                    changeCustomer = true;
                } else if (!currentCustomer.getPhone().equals(getSettings().getPhoneAt(row))) {
                    changeCustomer = true;
                }
                if (changeCustomer) {
                    invoiceEditor.document.setCustomer(provider.createCustomer(identifierToCustomer));
                    invoiceEditor.itemsTable = null;
                    invoiceEditor.paymentsTable = null;
                    if (getLeftTable().getValue().getLength() > 0) {
                        getLeftTable().setPosition(0);
                    }
                    if (getRightTable().getValue().getLength() > 0) {
                        getRightTable().setPosition(0);
                    }
                }
            }
        } catch (CustomerException mc) {
            // Lookup failures are only logged; the current customer stays as it was.
            Application.getLogger().log(Level.INFO, "", mc);
        } catch (CurrencyListException mw) {
            Application.getLogger().log(Level.INFO, "", mw);
        }
    }

    @Override
    public void setName(String name) {
        invoiceEditor.document.setCustomerName(name);
    }

    /**
     * The left table is the payments table and the right one the items table.
     */
    @Override
    public TableView getLeftTable() throws CustomerException {
        return invoiceEditor.getPaymentsTable();
    }

    @Override
    public TableView getRightTable() {
        return invoiceEditor.getItemsTable();
    }

    @Override
    public void updateItem(Value2 customerIdentifier, Value2 addressIdentifier, boolean clear) {
        try {
            // The address identifier and the clear flag are not used; only the customer identifier
            // decides whether the customer changes.
            if (invoiceEditor.document.getDocumentState() == null || invoiceEditor.document.getDocumentState().isClosed()) {
                invoiceEditor.document.setCustomer(provider.createCustomer(customerIdentifier));
                invoiceEditor.itemsTable = null;
                invoiceEditor.paymentsTable = null;
                if (getLeftTable().getValue().getLength() > 0) {
                    getLeftTable().setPosition(0);
                }
                if (getRightTable().getValue().getLength() > 0) {
                    getRightTable().setPosition(0);
                }
            } else if (invoiceEditor.document.getCustomer().getIdentifier().compareTo(customerIdentifier) != 0) {
                invoiceEditor.document.setCustomer(provider.createCustomer(customerIdentifier));
                invoiceEditor.itemsTable = null;
                invoiceEditor.paymentsTable = null;
                if (getLeftTable().getValue().getLength() > 0) {
                    getLeftTable().setPosition(0);
                }
                if (getRightTable().getValue().getLength() > 0) {
                    getRightTable().setPosition(0);
                }
            }
        } catch (CustomerException mc) {
            Application.getLogger().log(Level.INFO, "", mc);
        }
    }
}
