package unnamed;

class OpenDocumentAction implements CommandHandler {
    final OpenDocumentElement element;

    OpenDocumentAction(OpenDocumentElement element) {
        this.element = element;
    }

    @Override
    public void execute(BaseMainAppFrame wnd) {
        try {
            // The callback gets the title and the value 100 along with fixed flags; a
            // PrintException is printed and shown to the user.
            EventQueueCallback q = AppSettings.getAppSettings().createPanel(element.title, 100, true, false, false, false);
            element.owner.print(element.documentType, q);
        } catch (PrintException ex) {
            ex.printStackTrace();
            wnd.showError(element.title, ex.getMessage(), ex);
        }
    }
}
