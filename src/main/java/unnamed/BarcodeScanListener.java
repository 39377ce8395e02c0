/*
 * Handles a scanned or typed code from the panel's quantity field. If the panel is waiting for
 * input, the scan only completes that input. Otherwise the field is cleared and the code is first
 * checked against receipt status; a matching stored receipt may be imported instead of products.
 * If not, the context may consume the code; failing that, it is split on '|' and each part is
 * added as an item. Each call logs its elapsed time, including calls that do nothing because the
 * field was empty.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;

class BarcodeScanListener implements ActionListener {

    final ReceiptProductPropertyPanel owner;

    BarcodeScanListener(ReceiptProductPropertyPanel vOwner) {
        owner = vOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The watch is started before any work, so the logged duration covers every branch,
        // including early returns. Those returns skip the timing log, though.
        StopWatch watch = DateFactory.newStopwatch();
        watch.start();
        String txt = owner.quantityField.getText();

        // An empty field skips all processing; only the timing line below runs.
        if (txt.length() > 0) {
            // A pending input request takes priority: the text is left in the field and no lookup
            // happens.
            if (owner.context.isAwaitingInput()) {
                owner.context.completeInput();
                return;
            } else {
                // The field is cleared before the lookup, so a failure below still leaves it empty
                // for the next scan.
                owner.quantityField.setText("");

                try {
                    // the scanned code may identify a receipt stored on the scale server
                    if (owner.receiptState != null) {
                        // The receipt-state lookup runs only when receiptState exists; without it
                        // the code goes straight to context handling and item lookup.
                        PosStatusSource status = owner.receiptState.getStatus(txt);
                        if (status.isVisible()) {
                            // The dirty flag suppresses repeats: the error appears only on the
                            // first visible status in a row, and a non-visible status clears the
                            // flag.
                            if (!owner.dirty) {
                                owner.productHolder.showMessage(NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.Blad"),
                                        NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.Blad_podczas_odczytu_bonu_z_serwera_wag"));
                            }
                            owner.dirty = true;
                        } else {
                            owner.dirty = false;
                            // A stored receipt is imported only if it is a summary, is not open,
                            // and is either unlocked or dated exactly now according to compareTo.
                            if (status.isSummary() && !status.isOpen() && (!status.isLocked() || status.getDate().compareTo(DateFactory.now()) == 0)) {
                                boolean ok = false;

                                // This probe checks whether the same code also names a product; a
                                // ReceiptEditingException means it does not.
                                try {
                                    PosServices.loadItemsByBarcode(txt);
                                    ok = true;
                                } catch (ReceiptEditingException ignored) {
                                    ok = false;
                                }
                                boolean confirmed = true;

                                // The question is asked only when a product also matched. If the
                                // cashier answers NO, the import is skipped and the code falls
                                // through to normal item lookup below.
                                if (ok && owner.productHolder.askQuestion(NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.Pytanie"),
                                        NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.Dla_tego_kodu_istnieja_zarowno_towar_jak_i_bon_z_wagi")) == YesNoOption.NO) {
                                    confirmed = false;
                                }
                                // With no receipt object, the import is skipped and the code also
                                // falls through to item lookup.
                                if (confirmed && owner.receipt != null) {
                                    EventQueueCallback el = ApplicationContext.getMainWindow()
                                            .createPanel(NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.Import_towarow_z_wagi"), 100, true, false, false, true);
                                    // ok is reused here to hold the import result. A failed import
                                    // still refreshes the view and shows an error, then returns
                                    // without trying item lookup.
                                    ok = owner.receipt.importReceipt(new ScaleReceiptImportAdapter(status), el);
                                    if (owner.context != null) {
                                        owner.context.refreshView();
                                    }
                                    if (!ok) {
                                        owner.productHolder.showMessage(NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.Blad"),
                                                NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.Podczas_importu_pozycji_paragonu_wystapily_bledy"));
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    // The context gets first claim on the code; if it reports the code handled, no
                    // item lookup happens.
                    if (owner.context.handleCode(txt)) {
                        return;
                    }
                    // Several codes can come from one scan when separated by '|'. For example,
                    // "111|222" becomes two lookups, and in "111| |222" the blank middle part is
                    // skipped after trimming.
                    String[] codes = {txt};
                    if (txt.contains("|")) {
                        codes = txt.split("[|]");
                    }
                    for (int i = 0; i < codes.length; i++) {
                        if (!codes[i].trim().isEmpty()) {
                            try {
                                // The lookup mode comes from the global settings, and owner.fixed
                                // is passed through to the lookup as its last argument.
                                ScanOutcome result = owner.addItemByCode(codes[i].trim(), ApplicationContext.getSettings().getLookupMode(), owner.fixed);
                                // For a found product, a fixed panel fires the cancel listener and
                                // a non-fixed one fires the item listener, each with the original
                                // event.
                                if (result == ScanOutcome.PRODUCT_FOUND) {
                                    if (owner.fixed) {
                                        owner.cancelListener.actionPerformed(e);
                                    } else {
                                        owner.itemListener.actionPerformed(e);
                                    }
                                }
                                // A customer-card code resets and reloads customer data, then
                                // refreshes the view. This only happens when a context exists.
                                if (result == ScanOutcome.CUSTOMER_CARD_FOUND) {
                                    if (owner.context != null) {
                                        owner.context.resetCustomer();
                                        owner.context.refreshCustomer();
                                        owner.context.refreshView();
                                    }
                                }
                            } catch (ReceiptEditingException ree) {
                                // A failing code is logged and the loop moves on, so the other
                                // parts of a '|' list are still processed.
                                if (owner.productHolder != null) {
                                    owner.productHolder.getLogger().log(Level.SEVERE, ree.getMessage());
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Any other failure stops the remaining codes. It is logged and shown with its
                    // message, or with toString() when the message is null. When no product holder
                    // exists, it is only logged to the application logger.
                    if (owner.productHolder != null) {
                        owner.productHolder.getLogger().log(Level.SEVERE, t.getMessage(), t);
                        owner.productHolder.showMessage(NonFoodMessages.getInstance().getString("TVEReceiptProductProperty.Blad"),
                                t.getMessage() != null ? t.getMessage() : t.toString());
                    } else {
                        MainApplication.getLogger().log(Level.SEVERE, t.getMessage(), t);
                    }
                }
            }
        }
        MainApplication.getLogger().log(Level.INFO, "TVEReceiptProductProperty.TBarcodeActionListener, time: " + watch.getDuration());
    }
}
