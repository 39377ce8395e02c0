/*
 * Opens the document list with the fixed code 14 on the given main frame.
 */
package unnamed;

class CommandHandler14 implements CommandHandler {
    @Override
    public void execute(BaseMainAppFrame mainFrame) {
        DocumentListActions.showDocumentList(mainFrame,14);
}
}
