package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Always reports a shift that is enabled, supported, open and unlocked, never forced and never
 * auto-closed. reset and setOperatorName do nothing.
 */
public class StubSettings implements Shift {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public PaymentSection createSection() {
        return new StubShiftSession( this );
    }

    @Override
    public boolean isForced() {
        return false;
    }

    @Override
    public boolean isAutoClose() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void reset() {
    }

    @Override
    public void setOperatorName(String operatorName) {
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public boolean isLocked() {
        return false;
    }
}
