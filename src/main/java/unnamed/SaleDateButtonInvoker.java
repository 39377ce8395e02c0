package unnamed;

class SaleDateButtonInvoker implements CommandHandler {
    final ExternalDocumentEditor form;

    SaleDateButtonInvoker(ExternalDocumentEditor form) {
        this.form = form;
    }

    @Override
    public void execute(ViewContext c) {
        // Fires the sale date picker's listeners directly with a null event, so listeners must not
        // read it.
        java.awt.event.ActionListener[] listeners =
            form.saleDateField.getPrimaryButton().getActionListeners();
        for (java.awt.event.ActionListener l : listeners)
            l.actionPerformed(null);
    }
}
