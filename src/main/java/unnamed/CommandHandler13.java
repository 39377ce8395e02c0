/*
 * Opens the document list with the fixed code 13 on the given main frame.
 */
package unnamed;

class CommandHandler13 implements CommandHandler {
    @Override
    public void execute(BaseMainAppFrame mainFrame) {
        DocumentListActions.showDocumentList(mainFrame,13);
}
}
