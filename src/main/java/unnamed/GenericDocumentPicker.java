/*
 * Provides a document list picker whose title is built from a caller-supplied label. Choosing a
 * row in setStatus opens it through openReceiptDocument, whatever its type. The print action in
 * setType loads the document, reads its "DocumentType" and reprints it through the main window,
 * but only for codes 1, 13, 14, 15, 8, 9 and 12.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class GenericDocumentPicker extends AbstractDocumentType {
    /**
     * Text from the constructor's type argument. A label "X" gives the title "Wybierz X".
     */
    private String label;
    final BaseMainAppFrame mainFrame;

    public GenericDocumentPicker(Processor obj, String type, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
        this.label = type;
    }

    @Override
    public String getCode() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz");
    }

    @Override
    public String getName() {
        return "Wybierz " + this.label;
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów";
    }

    @Override
    public void setStatus(int i) {
        try {
            // Every row is opened as a receipt document, using the "DocId" key of row i.
            MiniMarketFunctions.openReceiptDocument(this.source.getIdentifier(i, "DocId"), this.mainFrame);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
        }
    }

    @Override
    public String getNote() {
        return "<HTML>Wydrukuj<br/>dokument";
    }

    @Override
    public void setType(int i) {
        try {
            // The print path reads the identifier under the lower-case key "docId".
            Value2 value = this.source.getIdentifier(i, "docId");
            int docType = ((DocumentService) MainApplication.getDatabase()).loadDocument(value, (AwaitableProgress) null).getInteger("DocumentType");
            switch (docType) {
                case 1:
                case 13:
                case 14:
                case 15:
                    ApplicationContext.getMainWindow().reprintDocument(value, docType);
                    return;
                case 8:
                    ApplicationContext.getMainWindow().reprintReceiptCorrection(value);
                    return;
                case 9:
                case 12:
                    ApplicationContext.getMainWindow().reprintInvoiceToReceipt(value, false, false);
                    return;
                // Any other code, for example 31 or 1001, returns without printing or telling the
                // user.
                default:
                    return;
            }
        } catch (Exception exception) {
            // A print failure is only printed to the console; unlike setStatus, it shows no
            // dialog.
            exception.printStackTrace();
        }
    }
}
