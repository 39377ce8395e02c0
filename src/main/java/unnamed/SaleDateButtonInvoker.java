/*
 * Simulates clicking the sale date picker button by invoking each of its action listeners directly
 * with a null event, which every listener must tolerate.
 */
package unnamed;

class SaleDateButtonInvoker implements CommandHandler {
    final ExternalDocumentEditor form;

    SaleDateButtonInvoker(ExternalDocumentEditor form) {
        this.form = form;
    }

    @Override
    public void execute(BaseMainAppFrame c) {
        java.awt.event.ActionListener[] listeners =
            form.saleDateField.getPickerButton().getActionListeners();
        for (java.awt.event.ActionListener l : listeners)
            l.actionPerformed(null);
    }
}
