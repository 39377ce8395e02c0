package pl.com.galnolix.pcpos7.application.main;

/**
 * Powiadomienia o przebiegu rejestracji kasy.
 */
public interface RegistrationCallback {
    
    /**
     * Implementations may be called off the event thread.
     */
    void showInfo(String message);

    void showError(String message);

    void showSuccess(String message);
}
