package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Task that locks the session, with the same flags as ExitProgramTask: auto-confirm, non-blocking,
 * not cancellable, closable and not repeatable.
 */
class LockSessionTask implements Shift{

    final SpecialButtonListener2 owner;

    LockSessionTask(SpecialButtonListener2 aThis) {
        this.owner = aThis;
    }

    @Override
    public PaymentSection createTaskState() {
        return new LockSessionTaskState(this);
    }

    @Override
    public boolean isAutoConfirm() {
        return true;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public boolean isClosable() {
        return true;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    /**
     * Messages are ignored and nothing is done at start.
     */
    @Override
    public void onMessage(String msg) {
        
    }

    @Override
    public void onStart() {
    
    }

    
}
