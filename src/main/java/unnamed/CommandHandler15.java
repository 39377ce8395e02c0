/*
 * Opens the document list with the fixed code 15 on the given main frame.
 */
package unnamed;

class CommandHandler15 implements CommandHandler {
    @Override
    public void execute(BaseMainAppFrame mainFrame) {
        DocumentListActions.showDocumentList(mainFrame,15);
}
}
