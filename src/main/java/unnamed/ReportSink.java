/*
 * Error listener that passes each title and message to the owner dialog's host window through
 * showMessage.
 */
package unnamed;

class ReportSink implements ErrorListener2 {
    final InvoiceDialogBase owner;

    ReportSink(InvoiceDialogBase owner) {
        this.owner = owner;
    }

    @Override
    public void showMessage(String title, String text) {
        this.owner.host.showMessage(title, text);
    }
}
