/*
 * Finds a customer by id, or lists those whose name or code starts with a prefix; every lookup may
 * throw CustomerException.
 */
package unnamed;

public interface ProductLookup2 {
    Customer2 findCustomer(Value2 id) throws CustomerException;
    Customer2[] searchByName(String prefix) throws CustomerException;
    Customer2[] findByCode(String prefix) throws CustomerException;
}
