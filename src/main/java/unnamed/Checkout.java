/*
 * Terminal operations together with a customer that can be read and set, and a finish step.
 */
package unnamed;

public interface Checkout extends TerminalOperations {
    Customer2 getCustomer();
    void finish();
    void setCustomer(Customer2 customer);
}
