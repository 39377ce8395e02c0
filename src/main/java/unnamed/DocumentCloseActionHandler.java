/*
 * Close command: it disposes the editor only while the editor's task queue reports not busy;
 * otherwise the request is dropped and the editor stays open.
 */
package unnamed;

class DocumentCloseActionHandler implements CommandHandler {
    final DeliveryDocumentEditor2 editor;

    DocumentCloseActionHandler(DeliveryDocumentEditor2 editor) {
        this.editor = editor;
    }

    @Override
    public void execute(BaseMainAppFrame wnd) {
        if (!editor.taskQueue.isBusy()) {
            editor.dispose();
        }
    }
}
