package unnamed;

/**
 * Loads, creates and deletes customers by integer id.
 */
public interface CustomerRepository {
    TransactionView2 getView();
    CustomerInfo getCustomer(int id, boolean lazy) throws CustomerEditingException;
    void deleteCustomer(int id) throws CustomerEditingException;
    String getCustomerName(int id) throws CustomerEditingException;
    CustomerInfo createCustomer() throws CustomerEditingException;
    void reload();
    boolean isDirty();
    boolean isLoaded();
}
