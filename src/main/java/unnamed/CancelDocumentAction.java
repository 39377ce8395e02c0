/*
 * Runs the cancel command for a CancelDocumentElement: it asks a localized yes/no question in the
 * element's window and, only on YES, calls setModal(true) on the element's editor.
 */
package unnamed;

class CancelDocumentAction implements CommandHandler {
    final CancelDocumentElement element;

    CancelDocumentAction(CancelDocumentElement element) {
        this.element = element;
    }

    @Override
    public void execute(BaseMainAppFrame wnd) {
        try {
            if (element.dialogPanel.askQuestion("", DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Rezygnacja_z_nowego_dokumentu")) == YesNoOption.YES) {
                element.editor.setModal(true);
            }
        } catch (ProcessingException e) {
            // A ProcessingException from the question or from the editor call is shown with its
            // own message text and then printed.
            element.dialogPanel.showMessage(DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Blad_podczas_anulowania_dokumentu"), e.getMessage());
            e.printStackTrace();
        }
    }
}
