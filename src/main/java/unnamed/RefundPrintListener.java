/*
 * A click hands the gastro panel's window to openRefundView. That method reads the refund document
 * settings, copies their "Texts" table into a String array and builds the refund document from it
 * and the comment-obligatory flag. The document and a new receipt item list then make up the view
 * shown as a tab.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class RefundPrintListener implements ActionListener {
    final GastroMainPanel panel;

    RefundPrintListener(GastroMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        openRefundView(this.panel.mainWindow);
    }

    /**
     * Opens the refund-to-receipt view in the given window (the gastro panel's button and the main
     * window's menu).
     */
    static void openRefundView(final PosWindow window) {
        ValueList3 table = null;
        FieldAccessor config;
        try {
            // A ShiftException while reading the refund settings is logged as severe, and no view
            // opens.
            config = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.RECEIPT_REFUND);
        } catch (ShiftException ex) {
            MainApplication.getLogger().log(Level.SEVERE, "TPrintRefundActionListener --> actionPerformed() błąd odczytu komentarza do dokumentu");
            return;
        }
        boolean commentObligatory = false;
        // A DataException from either read falls back to an empty string table; commentObligatory
        // stays false unless getBoolean has already returned.
        try {
            // lets the catch below compile; the calls may throw it undeclared
            if (false) {
                throw (DataException) null;
            }
            table = config.getTable("Texts");
            if (config.contains("CommentObligatory")) {
                commentObligatory = config.getBoolean("CommentObligatory");
            }
        } catch (DataException ex) {
            table = new StructValue(DataType4.STRING);
        }
        // Each table entry is cast to String as it is copied into the array.
        final String[] array = new String[table.size()];
        for (int i = 0; i < table.size(); ++i) {
            array[i] = (String)table.getItem(i);
        }
        final ReceiptDocument3 document = ReceiptRefundFactory.createSessionEditorDefault(array, commentObligatory);
        final UiConfiguration receiptItemList = ApplicationContext.getInstance().createReceiptItemList();
        final ReceiptRefundView refundView = new ReceiptRefundView(window, document, receiptItemList);
        window.showTab(refundView, true);
    }
}
