/*
 * Prints the transport order only when the receipt's transaction context is not yet marked as
 * printed; the entry handler then receives the context and the kitchen order number. Any exception
 * is logged at SEVERE with a fixed message and shown as a warning.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class TransportOrderPrintListener implements ActionListener {

        final GastroReceiptPanel window;

        TransportOrderPrintListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            try {

                TransactionContext tContext = window.receipt.getTransactionContext();
                if (!tContext.isTransportOrderPrinted()) {
                    EntryHandler v = MainApplication.getEntryHandler();
                    // The null and the two false arguments are fixed values for every call from
                    // here.
                    v.handleEntry(tContext, window.receipt.getKitchenOrderNumber(), null, false, false);
                }

            } catch (Exception ex) {
                window.dialogs.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEReceipt.Blad_wydruku_zlecenia_transportu"), ex);
                window.dialogs.showWarning("", NonFoodMessages.getInstance().getString("TVEReceipt.Blad_wydruku_zlecenia_transportu"));
            }

        }
    }
