/*
 * The contract for registering the cash register from the dialog's values; the outcome is reported
 * through the supplied callback rather than a return value, and the dialog passes a null
 * cashNumber when no number was typed.
 */
package pl.com.galnolix.pcpos7.application.main;

public interface RegistrationHandler {
    /** Poprawnosc stringow zostala sprawdzona
     */
    void register(
            String serverAddress, 
            int port, 
            String installCode, 
            Integer cashNumber, 
            String password, 
            boolean forceRegister,
            boolean silent,
            RegistrationCallback callback);
}
