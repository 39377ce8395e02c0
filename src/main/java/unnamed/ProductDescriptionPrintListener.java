/*
 * Prints product descriptions for the receipt using the panel's column widths. A return of 0 from
 * printProductDescriptions is reported as a warning that no item had a description. A
 * FormatException is shown as an error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
     * ActionListener drukujący opisy towarów z paragonu.
     */
    class ProductDescriptionPrintListener implements ActionListener {

        final GastroReceiptPanel window;

        ProductDescriptionPrintListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // Only a count of exactly zero triggers the warning; any other count passes
                // without a message.
                if (window.receipt.printProductDescriptions(window.columnWidths) == 0) {
                    window.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Wydruk_informacji_o_towarach"),
                            NonFoodMessages.getInstance().getString("TVEReceipt.Zaden_z_towarow_z_paragonu_nie_zawiera_opisu._Zrezygnowano_z_wydruku."));
                }
            } catch (FormatException er) {
                window.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad_wydruku_informacji_o_towarach"), er.getMessage(), er);
            }
        }
    }
