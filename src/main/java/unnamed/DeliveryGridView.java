/*
 * Receives an import result through showMessage and merges its lines into the owner editor's
 * document in two passes. The first pass builds three parallel lists of codes, quantities and
 * prices that share one index. The second pass matches each code against the unit names of locked
 * rows and updates the first match, or else passes the code to the owner's addProductByBarcode.
 * Added, modified and missing counters feed the closing info message, which is shown after the
 * owner's rows are refreshed.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Applies the codes and quantities read from the stocktaking device to the delivery document, as
 * the editor's inventory file import does: repeated codes are summed into one line when grouping
 * is on, a code already on the document adds to that row when current rows are edited, and any
 * other code is added by barcode. From an order, a row's quantity is capped at its ordered value.
 * When the purchase price is shown, a line's unit price from the device becomes the row's purchase
 * price. A summary of added, skipped and corrected codes is shown at the end.
 */
class DeliveryGridView implements MessageListener {

    final DeliveryVisualEditor owner;
    /**
     * The flags are fixed at construction and read only in showMessage. fromOrder both caps
     * matched rows and is forwarded to addProductByBarcode.
     */
    final boolean groupCodes;
    final boolean editCurrentRows;
    final boolean fromOrder;
    final boolean withCost;

    DeliveryGridView(DeliveryVisualEditor owner, boolean groupCodes, boolean editCurrentRows, boolean fromOrder, boolean withCost) {
        this.owner = owner;
        this.groupCodes = groupCodes;
        this.editCurrentRows = editCurrentRows;
        this.fromOrder = fromOrder;
        this.withCost = withCost;
    }

    @Override
    public void showMessage(ImportResult result, String additionalInfo) {
        int added = 0;
        int modified = 0;
        int missing = 0;

        ArrayList<String> codes = new ArrayList<>();
        ArrayList<INumber> quantities = new ArrayList<>();
        ArrayList<INumber> prices = new ArrayList<>();
        for (int i = 0; i < result.getItemCount(); i++) {
            try {
                String code = result.getItem(i).getCode();
                INumber quantity = result.getItem(i).getQuantity();
                // found stays -1 when grouping is off, so a repeated code becomes a separate entry
                // each time it appears.
                int found = -1;
                if (groupCodes) {
                    for (int k = 0; k < codes.size(); k++) {
                        if (codes.get(k).equalsIgnoreCase(code)) {
                            found = k;
                            break;
                        }
                    }
                }
                if (found >= 0) {
                    // Merged duplicates keep the price of their first occurrence. Example: lines
                    // A×2 and a×3 give one entry A with quantity 5.
                    quantities.set(found, quantities.get(found).add(quantity));
                } else {
                    // All three lists are appended together, so an item whose read fails adds to
                    // none of them.
                    codes.add(code);
                    quantities.add(quantity);
                    prices.add(result.getItem(i).getUnitPrice());
                }
            } catch (ImportException2 e) {
                // A failing item is reported and skipped, and the loop continues with the next
                // item.
                e.printStackTrace();
                owner.session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad_podczas_importu"), e.getMessage());
            }
        }

        for (int i = 0; i < codes.size(); i++) {
            String code = codes.get(i);
            INumber quantity = quantities.get(i);
            INumber price = prices.get(i);
            DocumentItem row = null;
            try {
                if (editCurrentRows) {
                    // The loop stops at the first row that yields a match, because row is then no
                    // longer null.
                    for (int j = 0; j < owner.parentView.getLineItems().getCount() && row == null; j++) {
                        // Only locked rows are candidates; an unlocked row is passed over even
                        // when its code matches.
                        if (!owner.parentView.getLineItems().isLocked(j)) {
                            continue;
                        }
                        ItemInfo product = owner.parentView.getLineItems().getProduct(j);
                        for (int k = 0; k < product.getUnitCount(); k++) {
                            if (!product.getNameAt(k).equalsIgnoreCase(code)) {
                                continue;
                            }
                            row = owner.parentView.getLineItems().getItem(j);
                            // The running amount is kept through getPrice and setPrice, and from
                            // an order it is clamped to getQuantity. Example: getPrice 4, device 3
                            // and getQuantity 5 give 7, which is clamped to 5 and counted as one
                            // modification.
                            INumber newQuantity = row.getPrice().add(quantity);
                            if (fromOrder && newQuantity.compareTo(row.getQuantity()) > 0) {
                                newQuantity = row.getQuantity();
                                modified++;
                            }
                            row.setPrice(newQuantity);
                            // Only a positive unit price is written through setWeight; a null,
                            // zero or negative price leaves the row as it was.
                            if (withCost && price != null && price.isPositive()) {
                                row.setWeight(price);
                            }
                            row.setActive(true);
                            // Listeners are told that only row j changed, across all columns.
                            owner.dataModel.fireTableChanged(new TableModelEvent(owner.dataModel, j, j, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
                            break;
                        }
                    }
                }
                if (row == null) {
                    // The row count taken before the call shows whether a row was appended; when
                    // one was, it is at index count.
                    int count = owner.parentView.getLineItems().getCount();
                    // The returned flag counts as a modification whether or not a row was added.
                    boolean corrected = owner.addProductByBarcode(code, quantity, false, 0, false, false, fromOrder);
                    if (owner.parentView.getLineItems().getCount() > count) {
                        added++;
                        if (withCost && price != null && price.isPositive()) {
                            owner.parentView.getLineItems().getItem(count).setWeight(price);
                        }
                    } else {
                        missing++;
                    }
                    if (corrected) {
                        modified++;
                    }
                }
            } catch (Exception e) {
                // Any failure while matching or adding counts the code as missing and names it in
                // the error, then the next code is tried.
                e.printStackTrace();
                missing++;
                owner.session.showError(
                        DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad_podczas_importu"),
                        DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_dodac_produtku_o_kodzie") + " " + code + " " + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.z_inwentaryzatora"));
            }
        }
        // Rows are refreshed once, after every code has been applied.
        owner.refreshRows();
        // Only the summary for an order reports the modified count; otherwise that count is kept
        // but not shown.
        if (fromOrder) {
            owner.session.showInfo("", DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Na_dokument_wprowadzono") + added + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Towarow") + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Pominieto") + missing + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Produktow_ktore_nie_znajdowaly_sie_na_dokumencie_dostawy_lub_zostaly_zwrocone") + "\n" + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Dla") + modified + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Towarow_skorygowano_ilosc_zgodnie_z_dokumentem_dostawy"));
        } else {
            owner.session.showInfo("", DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Na_dokument_wprowadzono") + added + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Towarow") + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Pominieto") + missing + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ktore_nie_znajdowaly_sie_na_liscie_produktow"));
        }
    }
}
