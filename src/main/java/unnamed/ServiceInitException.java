package unnamed;

/**
 * Raised when the Premium numbering service cannot be started (MarketPremiumDbController
 * createPremiumService turns it into a DbControllerException).
 */
public class ServiceInitException extends Exception {

    public ServiceInitException(String message, Throwable ex) {
        super(message, ex);
    }
}
