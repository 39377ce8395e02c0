/*
 * Opens an inventory document chosen from a list for acceptance. setStatus loads the document by
 * the row's "DocId" and runs checkDescriptions. It then creates a panel on the main frame with a
 * localized reading message and passes it as the callback while the document view is built with
 * stock update. The resulting view goes into an inventory view added as a new tab, and the last
 * tab is selected. Errors are shown in a dialog and printed.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class InventoryAcceptPicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public InventoryAcceptPicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybieranie_dokumentu_remanentu");
    }

    @Override
    public void setStatus(int i) {
        try {
            Value2 valueDocId = this.source.getIdentifier(i, "DocId");
            FieldAccessor fieldsif = ((DocumentService) MainApplication.getDatabase()).loadDocument(valueDocId, (AwaitableProgress) null);
            MiniMarketFunctions.checkDescriptions(fieldsif);
            // The panel is created before the document is built, because it is passed as the
            // callback for that build.
            EventQueueCallback popupCallback = this.mainFrame.createPanel(UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_remanentu_z_bazy"), 0, true, true, false, true);
            // Unlike the other acceptance pickers, this one builds a DocumentView directly rather
            // than an INACTIVE_RECEIPT state.
            DocumentView documentView = DocumentFactory2.createDocumentWithStockUpdate(fieldsif, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), popupCallback);
            this.mainFrame.addTab(DocumentViewFactory.createInventoryView(this.mainFrame, documentView, false, true), true);
            // Selects the newest tab, the last index. The guard skips selection when the count is
            // 0.
            if (this.mainFrame.getTabCount() > 0) {
                this.mainFrame.selectTab(this.mainFrame.getTabCount() - 1);
            }
        } catch (Exception exception) {
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
            exception.printStackTrace();
        }
    }

    @Override
    public String getDescription() {
        return "Lista remanentów do akceptacji";
    }
}
