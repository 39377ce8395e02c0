/*
 * Looks up company data for the NIP typed in the owner's field and, when a result comes back,
 * copies it into the client and reloads the form fields. Errors are printed and shown, and the
 * lock is always ended in finally, whether the lookup finds data, finds nothing or fails.
 */
package unnamed;

import pl.com.galnolix.businfo.CustomerInfo;
import pl.com.galnolix.businfo.CustomerInfoException;

class CustomerLookupTask implements Runnable {

    /**
     * Passed to the lookup and ended in finally, so the caller's wait is released on every path.
     */
    private EventQueueCallback lock;
	final CustomerPanel owner;

    public CustomerLookupTask(CustomerPanel owner, EventQueueCallback lock) {
        this.owner = owner;
        this.lock = lock;
    }

    public void run() {
        try {
            // A null result means no company was found; the form is then left unchanged.
            CustomerInfo customerInfo = owner.importManager.findCustomer(owner.nipField.getText(), lock);
            if (customerInfo != null) {
                owner.client.setCompany(customerInfo);
                // busy is set before loadFields so listeners can tell programmatic field
                // updates from user input.
                owner.busy = true;
                owner.loadFields();
            }
        } catch (CustomerInfoException e) {
            e.printStackTrace();
            owner.host.showError(MessageBundle6.getInstance().getString("TVECustomer.Blad"), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            owner.host.showError(MessageBundle6.getInstance().getString("TVECustomer.Blad"), e.getMessage());
        } finally {
            // Runs on success, on a null result and after either catch.
            lock.end();
        }
    }
}
