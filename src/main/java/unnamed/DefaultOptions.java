package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Shift options that are always available, visible and enabled, and never required, blocking or
 * final. This class has no owner.
 */
public class DefaultOptions implements Shift {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public PaymentSection createPage() {
        return new DefaultOptionsPage(this);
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
