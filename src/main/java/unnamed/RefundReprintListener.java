/*
 * Opens the receipt refund view after a receiptRefund privilege check. It reads the refund
 * document's comment settings from the database. The Texts list becomes an array of comment
 * strings, and CommentObligatory, when present, marks a comment as required. Both feed the default
 * refund document, which is shown in a tab before the view is refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
     * ActionListener odpowiedzialny za wydruk ponownych zwrotow
     */
    class RefundReprintListener implements ActionListener {

        final GastroReceiptPanel window;

        RefundReprintListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.receiptRefund,
                    NonFoodMessages.getInstance().getString("TVEReceipt.Ponowny_wydruk_zwrotu_do_paragonu"))) {
                return;
            }

            boolean obligatory = false;
            FieldAccessor fa = null;
            try {
                fa = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.RECEIPT_REFUND);
            } catch (ShiftException ex) {
                MainApplication.getLogger().log(Level.SEVERE, "TPrintRefundActionListener --> actionPerformed() błąd odczytu komentarza do dokumentu");
                return;
            }
            ValueList3 lst = null;
            try {
                lst = fa.getList("Texts");
                if (fa.contains("CommentObligatory")) {
                    obligatory = fa.getBoolean("CommentObligatory");
                }
            } catch (DataException se) {
                // On a DataException, lst becomes a new StructValue of STRING type even if Texts
                // was already read, and obligatory stays false.
                lst = new StructValue(DataType4.STRING);
            }

            String[] ret = new String[lst.size()];
            for (int i = 0; i < lst.size(); i++) {
                // Each item is cast to String, so every entry of Texts must hold a string.
                ret[i] = (String) lst.getItem(i);
            }

            ReceiptDocument3 doc = ReceiptRefundFactory.createSessionEditorDefault(ret, obligatory);

            ReceiptRefundView p = new ReceiptRefundView(window.dialogs, doc, window.displayMetrics);
            window.dialogs.showTab(p, true);
            window.refreshView();
        }
    }
