/*
 * Shows long-running work on the owner's cashier display. startReport saves the display state,
 * draws a waiting line on row 0 and the message on row 1; title and message updates overwrite row
 * 1, and progress goes to row 2. stopReport restores the saved state, so it must come after
 * startReport.
 */
package unnamed;

class ProgressListener2 implements ProgressReporter {

    private final CashierScreen owner;
    private final Logger2 logger;
    private final String message;
    /**
     * Null until startReport runs.
     */
    private DisplayState savedState;


    ProgressListener2(String message, Logger2 logger, CashierScreen owner) {
        this.logger = logger;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void startReport() {
        savedState = owner.getDisplayState();
        owner.clearDisplay();
        owner.addLine(0, "Czekaj, praca wre...",  TextAlign.CENTER, true, true);
        // The display was just cleared, so an empty message leaves row 1 blank.
        if(!message.isEmpty()){
            setTitle3(message);
        }
    }

    @Override
    public void stopReport() {
        owner.restoreDisplay(savedState);
    }

    @Override
    public void report(MessageSeverity severity, String message) {
    }

    @Override
    public void setTitle3(String sTitle) {
        owner.addLine(1, sTitle, TextAlign.CENTER, true, true);
    }

    @Override
    public void setMessage(String sMessage) {
        owner.addLine(1, sMessage, TextAlign.CENTER, true, true);
    }

    @Override
    public void reportProgress(ProgressUnit type, int value, String message) {

        String val;
        // COUNT shows the value itself, e.g. 7 as "[7]"; any other unit shows a percentage, e.g.
        // 45 as "[45%]". The message argument is not shown.
        if (ProgressUnit.COUNT == type) {
            val = String.format("[%d]", value);
        } else {
            val = String.format("[%d%%]", value);
        }
        owner.addLine(2, val, TextAlign.CENTER, true, true);
    }

    @Override
    public boolean isCancelled() {
        // Always false, so callers never see a cancellation.
        return false;
    }

    @Override public void setCompletionHandler(CompletionCallback2 _onFinish) {
    }

}
