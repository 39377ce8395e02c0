/*
 * Opens the document list with the fixed code 1 on the given main frame.
 */
package unnamed;

class CommandHandler1 implements CommandHandler {
    @Override
    public void execute(BaseMainAppFrame mainFrame) {
        DocumentListActions.showDocumentList(mainFrame,1);
}
}
