/*
 * Opens a waste document chosen for acceptance as a grouped product view on a new tab. setStatus
 * loads the document by the row's "DocId" and runs checkDescriptions. It then merges the loaded
 * fields with the current cashier's operator and shift identifiers and builds an INACTIVE_RECEIPT
 * state from the merged set. The column setup comes from the text options loaded for the WASTE
 * document type. After the view is added, the last tab is selected, and errors are shown in a
 * dialog and printed.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.Cashier;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class WasteAcceptPicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public WasteAcceptPicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybieranie_dokumentu_strat");
    }

    @Override
    public void setStatus(int i) {
        try {
            Value2 valueDocId = this.source.getIdentifier(i, "DocId");
            FieldAccessor fieldsif = ((DocumentService) MainApplication.getDatabase()).loadDocument(valueDocId, (AwaitableProgress) null);
            MiniMarketFunctions.checkDescriptions(fieldsif);
            // The operator and shift are taken from the cashier at the moment the row is chosen.
            Cashier cashier = MainApplication.getCoreService().getCashier();
            FieldStruct fieldsMap = new FieldStruct();
            fieldsMap.setIdentifier("OperatorId", cashier.getSettings().getOperatorId());
            fieldsMap.setIdentifier("ShiftId", cashier.getSettings().getShiftId());
            // The merged field set, not the bare loaded fields, is what the state is created from.
            ReceiptState receiptStatef = DocumentFactory2.createDocumentFromQuery(DataUtils.merge(fieldsif, fieldsMap), (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            // The WASTE options give the view its column list and the flags that go with it.
            DocumentOptions docOpts = MiniMarketFunctions.loadDocumentTexts(DocumentType7.WASTE);
            // Both option fields are passed as they are to the grouped product view.
            this.mainFrame.addTab(DocumentViewFactory.createGroupedProductView(this.mainFrame, receiptStatef, false, true, docOpts.columns, docOpts.enabled), true);
            if (this.mainFrame.getTabCount() > 0) {
                // Selects the last tab, normally the one just added. The guard prevents index -1.
                this.mainFrame.selectTab(this.mainFrame.getTabCount() - 1);
            }
        } catch (Exception exception) {
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
            exception.printStackTrace();
        }
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów strat do akceptacji";
    }
}
