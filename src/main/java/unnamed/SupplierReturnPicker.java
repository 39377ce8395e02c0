/*
 * Lists documents returning goods to a supplier and opens the chosen row with
 * openReturnToSupplierDocument, using its "DocId". Errors are printed and shown in a dialog.
 */
package unnamed;

class SupplierReturnPicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public SupplierReturnPicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_zwrot_do_dostawcy");
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: zwrot do dostawcy";
    }

    @Override
    public void setStatus(int i) {
        try {
            // The helper receives the row's identifier and the frame that will hold the opened
            // document.
            MiniMarketFunctions.openReturnToSupplierDocument(this.source.getIdentifier(i, "DocId"), this.mainFrame);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
        }
    }
}
