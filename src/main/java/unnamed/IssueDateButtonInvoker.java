/*
 * Simulates clicking the issue date picker button by invoking each of its action listeners
 * directly with a null event, which every listener must tolerate.
 */
package unnamed;

class IssueDateButtonInvoker implements CommandHandler {
    final ExternalDocumentEditor form;

    IssueDateButtonInvoker(ExternalDocumentEditor form) {
        this.form = form;
    }

    @Override
    public void execute(BaseMainAppFrame c) {
        java.awt.event.ActionListener[] listeners =
            form.issueDateField.getPickerButton().getActionListeners();
        for (java.awt.event.ActionListener l : listeners)
            l.actionPerformed(null);
    }
}
