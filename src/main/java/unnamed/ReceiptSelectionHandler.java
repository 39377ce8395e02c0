/*
 * Selection operations that the customer selection model hands to a requester. Only execute does
 * real work: it turns a row id in the model's view into a customer and notifies the model's
 * listeners. The other lookups reject or do nothing.
 */
package unnamed;

import java.util.logging.Level;

class ReceiptSelectionHandler implements TerminalOperations {

// Variables:
    final CustomerSelectionModel owner;
// Interface methods:

    @Override
    public CustomerRepository getRepository() {
        return owner.receiptSource;
    }

    @Override
    public void execute(int id) throws CustomerException, CurrencyListException {
        try {
            // The row value is looked up by id, resolved to a customer and stored on the owner;
            // only then are listeners notified, and they read selectedCustomer.
            Value2 value = owner.receipt.getValueAt(id);
            owner.selectedCustomer = owner.receiptBuilder.getCustomerById(value);
            owner.notifySelected();
        } catch (CustomerException x) {
            // Errors are logged at INFO with an empty message and rethrown to the caller.
            owner.logger.log(Level.INFO, "", x);
            throw x;
        } catch (CurrencyListException x) {
            owner.logger.log(Level.INFO, "", x);
            throw x;
        }
    }

    @Override
    public void findByLicensePlate(String aRegistrationNumber,
                                            PinpadRequest aPinpadRequest,
                                            boolean aRequiredFields) {
        // sneakyThrow never returns, and the throw keyword only satisfies the compiler; the
        // checked Exception reaches callers even though this method does not declare it.
        throw sneakyThrow(new Exception("Wybór poprzez numer rejestracyjny pojazdu nie jest obsługiwany"));
    }

    @Override
    public void findByNip(String aNIP,
                             PinpadRequest aPinpadRequest,
                             boolean aRequiredFields)
            throws CustomerException {
        throw new CustomerException("Wybór poprzez NIP pojazdu nie jest obsługiwany");
    }

    @Override
    public boolean isReady() {
        // Always reports not ready.
        return false;
    }

    @Override
    public void transfer(Value2 aReceipt, Value2 anItems, boolean anRequireCustomer) {
    }

// Constructors:
    ReceiptSelectionHandler(CustomerSelectionModel aOwner) {
        owner = aOwner;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
