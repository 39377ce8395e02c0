/*
 * Callback that receives the customer chosen through a CustomerSelection2 source.
 */
package unnamed;

public interface CustomerSelectionListener {

    public void onCustomerSelected(Customer2 customer);
}
