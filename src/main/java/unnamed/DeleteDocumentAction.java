/*
 * Command for a DeleteDocumentElement: only when the element's view is not visible does it call
 * setModal(true) on the element's form, and any Throwable from that call is dropped.
 */
package unnamed;

class DeleteDocumentAction implements CommandHandler {
    final DeleteDocumentElement element;

    DeleteDocumentAction(DeleteDocumentElement element) {
        this.element = element;
    }

    @Override
    public void execute(BaseMainAppFrame wnd) {
        if (!element.documentItem.isVisible()) {
            try {
                element.abstractDialog.setModal(true);
            } catch (Throwable t) {
            }
        }
    }
}
