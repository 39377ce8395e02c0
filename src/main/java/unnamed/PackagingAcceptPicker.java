/*
 * Opens a packaging turnover document chosen for acceptance. setStatus loads the document by the
 * row's "DocId". It then builds a field set holding the current cashier's operator and shift
 * identifiers and merges it with the loaded fields. From that it creates an INACTIVE_RECEIPT
 * state, wraps it in a report view added as a new tab, and selects the last tab. Unlike the
 * view-only packaging picker, this one skips checkDescriptions and passes true as the report
 * view's last flag.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.Cashier;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PackagingAcceptPicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public PackagingAcceptPicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_obrotu_opakowaniami");
    }

    @Override
    public void setStatus(int i) {
        try {
            Value2 valueDocId = this.source.getIdentifier(i, "DocId");
            FieldAccessor fieldsif = ((DocumentService) MainApplication.getDatabase()).loadDocument(valueDocId, (AwaitableProgress) null);
            // The cashier is read from the core service at the moment the row is chosen, so its
            // current operator and shift go into the document.
            Cashier cashier = MainApplication.getCoreService().getCashier();
            FieldStruct fieldsMap = new FieldStruct();
            fieldsMap.setIdentifier("OperatorId", cashier.getSettings().getOperatorId());
            fieldsMap.setIdentifier("ShiftId", cashier.getSettings().getShiftId());
            // The merged fields carry both the loaded document and the cashier's "OperatorId" and
            // "ShiftId" into the new state.
            ReceiptState receiptStatef = DocumentFactory2.createDocumentFromQuery(DataUtils.merge(fieldsif, fieldsMap), (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            this.mainFrame.addTab(DocumentViewFactory.createReportView(this.mainFrame, receiptStatef, false, (Value2) null, true), true);
            if (this.mainFrame.getTabCount() > 0) {
                // Selects the last tab, normally the one just added. The guard avoids index -1.
                this.mainFrame.selectTab(this.mainFrame.getTabCount() - 1);
            }
        } catch (Exception exception) {
            // The failure is shown in a dialog only and is not printed to the console.
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
        }
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów obrotu opakowaniami do akceptacji";
    }
}
