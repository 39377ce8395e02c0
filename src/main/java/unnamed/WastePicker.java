/*
 * Lists waste documents and opens the chosen row with openWasteDocument, using its "DocId".
 * Failures are printed and shown in a dialog.
 */
package unnamed;

class WastePicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public WastePicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_straty");
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: straty";
    }

    @Override
    public void setStatus(int i) {
        try {
            // Only the row's identifier is read here. The helper does the loading and display.
            MiniMarketFunctions.openWasteDocument(this.source.getIdentifier(i, "DocId"), this.mainFrame);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
        }
    }
}
