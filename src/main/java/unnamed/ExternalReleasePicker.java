/*
 * Lists external issue documents and, when a row is chosen, opens it with
 * openExternalIssueDocument, passing the row's "DocId" and the main frame. Failures show a dialog
 * with the exception message and are printed.
 */
package unnamed;

class ExternalReleasePicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public ExternalReleasePicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_wydania_zewnetrznego");
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: wydania zewnętrznego";
    }

    @Override
    public void setStatus(int i) {
        try {
            // The identifier read from the row under "DocId" is passed straight to the open
            // helper, without loading the document here first.
            MiniMarketFunctions.openExternalIssueDocument(this.source.getIdentifier(i, "DocId"), this.mainFrame);
        } catch (Exception exception) {
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
            exception.printStackTrace();
        }
    }
}
