/*
 * Opens the document at a chosen list row as an inactive external order tab. setStatus reads the
 * row's "DocId", loads the document's fields, passes them through checkDescriptions, and builds an
 * INACTIVE_RECEIPT state from them for the external order view factory. The view is added as a
 * tab, and the last tab is then selected. Errors are printed and shown in a dialog.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ExternalOrderAcceptPicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public ExternalOrderAcceptPicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return "Wybierz dokument akceptacji zamówienia zewnętrznego";
    }

    @Override
    public void setStatus(int i) {
        try {
            Value2 valueDocId = this.source.getIdentifier(i, "DocId");
            FieldAccessor fieldsif = ((DocumentService) MainApplication.getDatabase()).loadDocument(valueDocId, (AwaitableProgress) null);
            MiniMarketFunctions.checkDescriptions(fieldsif);
            ReceiptState receiptStatef = DocumentFactory2.createDocumentFromQuery(fieldsif, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            // The state is marked inactive right after creation, before any view is built on it.
            receiptStatef.setInactive(true);
            this.mainFrame.addTab(DocumentViewFactory.createExternalOrderView(this.mainFrame, receiptStatef, true), true);
            // The guard keeps selectTab from receiving -1 when the tab count is 0. Otherwise the
            // last tab, normally the one just added, is selected.
            if (this.mainFrame.getTabCount() > 0) {
                this.mainFrame.selectTab(this.mainFrame.getTabCount() - 1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
        }
    }

    @Override
    public String getDescription() {
        return "Lista zamówień wewnętrznych do akceptacji";
    }
}
