/*
 * Lists internal order documents and opens the chosen row with openInternalOrderDocument, using
 * the row's "DocId". Errors are printed and shown to the user in a dialog.
 */
package unnamed;

class InternalOrderPicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public InternalOrderPicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_zamowienia");
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: zamówienia wewnętrzne";
    }

    @Override
    public void setStatus(int i) {
        try {
            // The identifier is read from row i under "DocId" and handed to the helper with the
            // frame that will show the order.
            MiniMarketFunctions.openInternalOrderDocument(this.source.getIdentifier(i, "DocId"), this.mainFrame);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
        }
    }
}
