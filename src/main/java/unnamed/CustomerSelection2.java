/*
 * Contract for customer selection: registered listeners hear each chosen customer, and
 * requestSelection starts a choice.
 */
package unnamed;

public interface CustomerSelection2 {

    public void addListener(CustomerSelectionListener yOn);

    public void removeListener(CustomerSelectionListener yOn);

    public void requestSelection(ReceiptSelectionListener listener);

    public boolean isEnabled();
}
