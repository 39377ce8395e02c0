/*
 * Lists internal issue documents and opens the chosen row with openInternalIssueDocument, using
 * the row's "DocId". A failure is printed and reported in a dialog.
 */
package unnamed;

class InternalReleasePicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public InternalReleasePicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_wydania_wewnetrznego");
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: wydania wewnętrznego";
    }

    @Override
    public void setStatus(int i) {
        try {
            // Row i supplies the "DocId" identifier. The helper opens the document in the main
            // frame.
            MiniMarketFunctions.openInternalIssueDocument(this.source.getIdentifier(i, "DocId"), this.mainFrame);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
        }
    }
}
