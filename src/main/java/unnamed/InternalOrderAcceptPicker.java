/*
 * Opens the document at a chosen row as an inactive internal order tab. setStatus loads the
 * document by the row's "DocId" and runs checkDescriptions on the fields. It then builds an
 * INACTIVE_RECEIPT state, marks it inactive and passes it to the internal order view factory. The
 * view is added as a new tab and the last tab is selected. Failures are printed and reported in a
 * dialog.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class InternalOrderAcceptPicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public InternalOrderAcceptPicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_akceptacji_zamowiania_wewnetrznego");
    }

    @Override
    public void setStatus(int i) {
        try {
            Value2 valueDocId = this.source.getIdentifier(i, "DocId");
            FieldAccessor fieldsif = ((DocumentService) MainApplication.getDatabase()).loadDocument(valueDocId, (AwaitableProgress) null);
            MiniMarketFunctions.checkDescriptions(fieldsif);
            ReceiptState receiptStatef = DocumentFactory2.createDocumentFromQuery(fieldsif, (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            // The state is marked inactive before the view is created from it.
            receiptStatef.setInactive(true);
            this.mainFrame.addTab(DocumentViewFactory.createInternalOrderView(this.mainFrame, receiptStatef, true), true);
            // Selects the last tab, normally the one just added. The check avoids index -1 when
            // there are no tabs.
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
