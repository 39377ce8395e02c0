/*
 * Adds one item to the open receipt from the price-check panel. It shows the panel, and if the
 * panel reports a product code, it builds an ItemLineRequest with the fuel and gas flags and scans
 * the code into a fresh sale line. It then commits the line, selects the last table row and
 * refreshes the view and the receipt items. A failure is printed and shown as an error unless the
 * operator cancelled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
     * ActionListener dodający do paragonu towar wybrany w oknie sprawdzania ceny.
     */
    class AddItemListener implements ActionListener {

        /**
         * Receipt panel whose dialogs, receipt, dialogManager and refresh methods drive every
         * step; it is set once in the constructor.
         */
        final GastroReceiptPanel window;

        AddItemListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A null summary is passed, so the price-check panel is opened without a receipt
            // summary.
            PriceCheckPanel w = ApplicationContext.getInstance().createPriceCheckPanel(window.dialogs, (ReceiptSummary5) null);
            window.dialogs.showTab(w, true);
            // After showTab returns, a null code is treated as nothing chosen, and the else branch
            // only refreshes the view.
            if (w.getCode() != null) {
                // Fuel is on only when isGastronomyOrLicensed() is true and the fuel setting is
                // enabled; gas depends on its setting alone.
                boolean fiickonFuel = false;
                if (MainApplication.isGastronomyOrLicensed()) {
                    fiickonFuel = ApplicationContext.getSettings().isFuelEnabled();
                }
                boolean fiickonGas = ApplicationContext.getSettings().isGasEnabled();

                try {
                    // The quantity is TNumbersFactory.ONE, so each item added here starts with a
                    // quantity of one.
                    ItemLineRequest r = new ItemLineRequest(window.dialogs, TNumbersFactory.ONE, null, null, null, null,
                            false,
                            PosKeyDefinitions.STANDARD_KEY,
                            PosKeyDefinitions.SHIFT_KEY,
                            PosKeyDefinitions.EXTRA_KEY,
                            window.receipt, window.hasWeightReader(), fiickonFuel, null, fiickonGas, null);

                    // The line is created before the scan and is kept only through commit below;
                    // an exception from scan skips the commit and the row selection.
                    SaleLine line = window.receipt.getLines().newLine(false);
                    line.getProvider().scan(w.getCode(), r, AddMode.NO, false);

                    line.commit();

                    // Selects the last row, taking the committed line to be at the end of the
                    // table; for example, with 5 rows the index is 4.
                    int index = window.dialogManager.getTable().getRowCount() - 1;
                    window.dialogManager.getTable().setRowSelectionInterval(index, index);
                    window.refreshView();
                    window.refreshReceiptItems();

                } catch (Exception ex) {
                    // The stack trace is printed for every failure, including a cancel, before the
                    // code decides whether to show a dialog.
                    ex.printStackTrace();
                    // An operator's cancel or abort is not an error and shows nothing.
                    if (!(ex instanceof ReceiptEditingException && ((ReceiptEditingException) ex).isCancelledByUser()))
                        window.dialogs.showError("", ex.getMessage(), ex);
                }
            } else {
                window.refreshView();
            }
        }
    }
