/*
 * Opens a packaging turnover document from a list for viewing. setStatus loads the document by the
 * row's "DocId" and runs checkDescriptions. It builds an INACTIVE_RECEIPT state and shows it in a
 * report view on a new tab, whose last flag is false, then selects the last tab. Errors are shown
 * in a dialog and printed.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PackagingTurnoverPicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public PackagingTurnoverPicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_obrotu_opakowaniami");
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: obrotu opakowaniami";
    }

    @Override
    public void setStatus(int i) {
        try {
            Value2 valueDocId = this.source.getIdentifier(i, "DocId");
            FieldAccessor fieldsif = ((DocumentService) MainApplication.getDatabase()).loadDocument(valueDocId, (AwaitableProgress) null);
            MiniMarketFunctions.checkDescriptions(fieldsif);
            ReceiptState receiptStatef = DocumentFactory2.createDocumentFromQuery(fieldsif, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            // No extra identifier is passed to the view, and its last flag is false, whereas the
            // acceptance picker passes true.
            this.mainFrame.addTab(DocumentViewFactory.createReportView(this.mainFrame, receiptStatef, false, (Value2) null, false), true);
            if (this.mainFrame.getTabCount() > 0) {
                // Selects the newest tab, the last index, only when at least one tab exists.
                this.mainFrame.selectTab(this.mainFrame.getTabCount() - 1);
            }
        } catch (Exception exception) {
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
            exception.printStackTrace();
        }
    }
}
