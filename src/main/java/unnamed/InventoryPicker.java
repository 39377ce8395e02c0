/*
 * Lists inventory documents and opens the chosen row with openInventoryDocument, using its
 * "DocId". Failures show a dialog with the exception message and are then printed.
 */
package unnamed;

class InventoryPicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public InventoryPicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_remanentu");
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: remanentu";
    }

    @Override
    public void setStatus(int i) {
        try {
            // Only the identifier is read here. The helper loads the document and opens it in the
            // main frame.
            MiniMarketFunctions.openInventoryDocument(this.source.getIdentifier(i, "DocId"), this.mainFrame);
        } catch (Exception exception) {
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
            exception.printStackTrace();
        }
    }
}
