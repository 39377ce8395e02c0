/*
 * Command that calls setModal(true) on the form only while its task queue is not busy; anything
 * thrown by that call is discarded.
 */
package unnamed;

class SaveDocumentHandler implements CommandHandler {
    final ExternalDocumentEditor form;

    SaveDocumentHandler(ExternalDocumentEditor form) {
        this.form = form;
    }

    @Override
    public void execute(BaseMainAppFrame c) {
        if (!form.taskQueue.isBusy())
            try {
                form.setModal(true);
            } catch (Throwable t) {
            }
    }
}
