/*
 * Command whose execution consists of a single call to the editor form's isLotTypeDocument method.
 */
package unnamed;

class SecondaryActionHandler implements CommandHandler {
    final ExternalDocumentEditor form;

    SecondaryActionHandler(ExternalDocumentEditor form) {
        this.form = form;
    }

    @Override
    public void execute(BaseMainAppFrame c) {
        form.isLotTypeDocument();
    }
}
