/*
 * Binds an abortable request to a sale screen, so the screen is in its waiting state between begin
 * and finish. Title, progress, description and log calls are accepted and dropped.
 */
package unnamed;

class CallbackAdapter extends AbortableRequest {

    private SaleScreen screen = null;
    final ReceiptEditor2 editor;

    protected CallbackAdapter(ReceiptEditor2 editor, boolean abortable, int operationTimeout, SaleScreen screen) {
        super(abortable, operationTimeout);
        this.editor = editor;
        this.screen = screen;
    }

    @Override
    public void begin() {
        // A null screen passed to the constructor makes begin and finish throw
        // NullPointerException.
        this.screen.startWaiting();
    }

    @Override
    public void finish() {
        this.screen.stopWaiting();
    }

    @Override
    public void setTitle2(String title) {
    }

    @Override
    public void setProgress(ProgressUnit unit, int index1) {
    }

    @Override
    public void setDescription(String description) {
    }

    @Override
    public void log(MessageSeverity severity, String description) {
    }
}
