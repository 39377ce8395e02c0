/*
 * Shows a fixed warning about the database work report; it reads no receipt state and changes
 * nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
     * ActionListener wyświetlający komunikat o pracy baz.
     */
    class WorkReportListener implements ActionListener {

        /**
         * Used only to reach the panel's dialogs.
         */
        final GastroReceiptPanel window;

        WorkReportListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            window.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Raport_pracy_baz"),
                    NonFoodMessages.getInstance().getString("TVEReceipt.Paragony_zapisuja_sie_do_bazy_lokalnej"));
        }
    }
