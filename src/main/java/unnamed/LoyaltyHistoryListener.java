/*
 * Shows the customer's transaction history after two checks: the loyalty setting must be on, and
 * the receipt's transaction context must not be empty. Either failure shows a warning and returns.
 * The history tab opens only when loadTransactions() returns true, and the view is refreshed after
 * every load attempt.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
     * ActionListener wyświetlający historię transakcji klienta.
     */
    class LoyaltyHistoryListener implements ActionListener {

        final GastroReceiptPanel window;

        LoyaltyHistoryListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (!ApplicationContext.getSettings().isLoyaltyEnabled()) {
                window.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"),
                        NonFoodMessages.getInstance().getString("TVEReceipt.Wywolanie_tej_akcji_jest_nie_mozliwe_brak_wlaczonego_parametru_systemu_lojalnosciowego"));
                // Returning here also skips the final refreshView, as the return after the second
                // check does.
                return;
            }

            if (window.receipt.getTransactionContext().isEmpty()) {
                window.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"),
                        NonFoodMessages.getInstance().getString("TVEReceipt.Historia_transakcji_wymaga_przypisania_karty_klienta"));
                return;
            }

            TransactionHistoryPanel p = ApplicationContext.getInstance().createTransactionHistoryPanel(window.dialogs, window.receipt.getTransactionContext());
            // When loading fails the tab is not shown, but execution still reaches the refresh
            // below.
            if (p.loadTransactions()) {
                window.dialogs.showTab(p, true);
            }
            window.refreshView();
        }
    }
