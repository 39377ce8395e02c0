package unnamed;

/**
 * Consent options of a customer as the consent printout reads them: enabled when the customer
 * record holds the personal data consent.
 */
public class ConsentOptions {

    private boolean enabled = false;

    public ConsentOptions(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
