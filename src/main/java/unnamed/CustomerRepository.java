package unnamed;

/**
 * Loads, creates and deletes customers by integer id.
 */
public interface CustomerRepository {
    TransactionView2 getView();
    CustomerInfo getCustomer(int id, boolean lazy) throws CustomerEditingException;
    void remove(int id) throws CustomerEditingException;
    String getCustomerLabel(int id) throws CustomerEditingException;
    CustomerInfo createCustomer() throws CustomerEditingException;
    /** Reloads the view and drops its stored search criteria. */
    void close();
    /** True when the list is read-only (no adding or deleting). */
    boolean isEmpty();
    boolean getSearchState();
}
