package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Shift options that are always available, visible and enabled, and never required, blocking or
 * final.
 */
class StubOptions implements Shift {

    final NcrPosHandler owner;

    StubOptions(NcrPosHandler owner) throws LogoutException {
        this.owner = owner;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public PaymentSection createPage() {
        // Each call returns a new empty page.
        return new StubOptionsPage(this);
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void reset() {
    }

    @Override
    public void setMessage(String string) {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isFinal() {
        return false;
    }
}
