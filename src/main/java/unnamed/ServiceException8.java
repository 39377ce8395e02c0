/*
 * Checked exception for gateway failures, optionally carrying a message.
 */
package unnamed;

public class ServiceException8 extends Exception {

    ServiceException8() {
    }

    ServiceException8(String message) {
        super(message);
    }
}
