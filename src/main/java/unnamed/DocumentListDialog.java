/*
 * Document list type whose name and description both read "Lista dokumentów: " followed by a title
 * fetched once from the message bundle in the constructor. Picking a row in setStatus loads that
 * row's receipt from the database, decides whether it is the latest document, builds a SaleReceipt
 * from it and opens a transaction history view as a tab in the window passed in.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DocumentListDialog extends AbstractDocumentType {

    final private String title;
    private final BaseMainAppFrame window;
    final MainAppFrame mainFrame;

    public DocumentListDialog(MainAppFrame mainFrame, Processor page, BaseMainAppFrame window) {
        super(page);

        this.mainFrame = mainFrame;
        this.window = window;

        title = NonFoodMessages.getInstance().getString("TMainAppFrame.WZ_paragonowych");
    }

    @Override
    public String getName() {
        return "Lista dokumentów: " + title;
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: " + title;
    }

    @Override
    public void setStatus(int number) {
        try {
            // The row's DocId identifier is the key for both database lookups that follow.
            Value2 vDokid = source.getIdentifier(number, "DocId");
            // The key to compare against is looked up from the first int of the document id; the
            // same 13 is passed again to ReceiptFactory.create below.
            Value2 vReceiptId = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getLineKey(UdrIdFactoryProvider.create().getIntArray(vDokid)[0], 13);

            // the selected document is the last one when its id equals the one found above
            boolean bIsLastDocument = false;
            // A null key leaves the flag false, so the receipt is treated as not the last one.
            if (!vReceiptId.isNull() && vDokid.compareTo(vReceiptId) == 0) {
                bIsLastDocument = true;
            }
            
            Receipt5 receipt = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getLineState(vDokid, false);
            // Both amounts are passed as zero; the fiscalized flag comes from the loaded receipt
            // itself.
            SaleReceipt paragon = ReceiptFactory.create(receipt, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, 13, receipt.isFiscalized(), bIsLastDocument);

            ReceiptHistoryPanel panel = ApplicationContext.getInstance()
                .createTransactionHistoryView(window, paragon, true, null, true);
            window.showTab(panel, true);

        } catch (Exception e) {
            // Any failure is only printed to stderr; no tab opens and the user sees no message.
            e.printStackTrace();
        }
    }

}
