/*
 * Command that, when executed, delegates to the editor form's saveComment method.
 */
package unnamed;

class PrimaryActionHandler implements CommandHandler {
    final ExternalDocumentEditor form;

    PrimaryActionHandler(ExternalDocumentEditor form) {
        this.form = form;
    }

    @Override
    public void execute(BaseMainAppFrame c) {
        form.saveComment();
    }
}
