package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Fixed answers: always active, closable and auto-closing, never locked, no open required and no
 * multiple shifts.
 */
public class DefaultFlagsProvider implements Shift {
    
    @Override
    public boolean isActive() { return true; }

    @Override
    public PaymentSection createPaymentSection() {
        return new DefaultFlagsState(this);
    }

    @Override
    public boolean isOpenRequired() { return false; }

    @Override
    public boolean isLocked() { return false; }

    @Override
    public boolean isAutoClose() { return true; }

    /**
     * Reset and status messages are ignored because this provider keeps no state.
     */
    @Override
    public void reset() {}

    @Override
    public void setStatusMessage(String statusMessage) {}

    @Override
    public boolean isClosable() { return true; }

    @Override
    public boolean isMultiShift() { return false; }
    
}
