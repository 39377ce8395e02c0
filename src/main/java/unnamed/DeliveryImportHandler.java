/*
 * Applies an import result to the line items of a delivery document. For each imported item, the
 * code looks for a locked row with a matching unit name and adds the imported quantity to that
 * row's quantity. The sum is stored through setPrice, and when overwrite is set it is cut down to
 * the document item's quantity. A code with no matching row is passed to addProductByBarcode
 * instead. The added, modified and missing counters are collected over the loop, and a summary is
 * shown after refreshRows.
 */
package unnamed;

import javax.swing.event.TableModelEvent;

class DeliveryImportHandler implements MessageListener {
    /**
     * When true, sums above the document item's quantity are cut to that quantity and counted as
     * modified. The flag is also passed to addProductByBarcode and adds the modified line to the
     * summary.
     */
    final boolean overwrite;

    final DeliveryVisualEditor owner;

    DeliveryImportHandler(DeliveryVisualEditor newView, boolean overwrite){
    	this.owner = newView;
        this.overwrite=overwrite;
    }

    @Override
    public void showMessage(ImportResult result, String additionalInfo) {
        // These counters feed only the final summary. added counts calls to addProductByBarcode
        // that return normally, modified counts sums that were cut plus true results from that
        // call, and missing counts DocumentException failures.
        int added = 0;
        int modified = 0;
        int missing = 0;

        // The selected cell is saved before any update so that changeSelection can restore it
        // after each row-changed event.
        int colid = owner.tableView.getTable().getSelectedColumn();
        int rowid = owner.tableView.getTable().getSelectedRow();
        final int importSize=result.getItemCount();
        for (int i=0; i<importSize; i++){
            try {
                // An ImportException2 thrown while reading the item's quantity or code skips the
                // whole item and shows its message. The inner blocks catch every other exception
                // themselves.
                final pl.com.galnolix.utilities.numbers.INumber newQuantity=result.getItem(i).getQuantity();
                final String itemName=result.getItem(i).getCode();
                // The count is read again for each imported item, so rows added for earlier items
                // can be matched by later ones.
                int count = owner.parentView.getLineItems().getCount();
                boolean assigned=false;
                // Item rows are scanned until the first unit name that matches the code, ignoring
                // case, and the imported quantity is added to that row only.
                for (int j = 0; j < count && !assigned; j++) {
                    
                        try {
                            // Only locked rows are checked; an unlocked row is skipped even if one
                            // of its unit names matches.
                            if (owner.parentView.getLineItems().isLocked(j)) {
                                final ItemInfo item = owner.parentView.getLineItems().getProduct(j);
                                final int unitCount=item.getUnitCount();
                                for(int k=0; k<unitCount && !assigned; k++){
                                     if (item.getNameAt(k).equalsIgnoreCase(itemName)){
                                         // Example: a row quantity of 3 plus an imported 2 gives
                                         // 5.
                                         final pl.com.galnolix.utilities.numbers.INumber itemPrice=
                                            owner.parentView.getLineItems().getQuantity(j).add(newQuantity);
                                         final DocumentItem docItem=
                                            owner.parentView.getLineItems().getItem(j);
                                         final pl.com.galnolix.utilities.numbers.INumber orderedPrice =docItem.getQuantity();
                                         // Only a compareTo result of exactly 1 counts as larger.
                                         // Example: with a document quantity of 4 and a sum of 5,
                                         // overwrite stores 4 and counts it as modified, while
                                         // without overwrite 5 is stored.
                                         if (itemPrice.compareTo(orderedPrice) == 1 && this.overwrite) {
                                            docItem.setPrice(orderedPrice);
                                            modified++;
                                         } else{
                                            docItem.setPrice(itemPrice);
                                         }
                                         // The row is marked active whichever value was stored.
                                         docItem.setActive(true);
                                         assigned=true;
                                         // Only row j is reported as updated, across all columns.
                                         owner.dataModel.fireTableChanged(new TableModelEvent(owner.dataModel, j, j, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
                                         owner.tableView.getTable().changeSelection(rowid, colid, false, false);
                                     }
                                 }
                            }

                        } catch (DocumentException e) {
                            // The item is counted as missing and an error is shown. assigned stays
                            // false, so the scan goes on with the next row.
                            e.printStackTrace();
                            missing++;
                            owner.session.showError(
                                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad_podczas_importu"),
                                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_dodac_produtku_o_kodzie") +" "+itemName+ " " +DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.z_inwentaryzatora"));
                        } catch (Exception e){
                            // Any other exception shows the same kind of error but does not change
                            // any counter.
                            e.printStackTrace();
                            owner.session.showError(
                                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad_podczas_importu"),
                                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_dodac_produktu_o_kodzie") +" "+itemName+ " "+ DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.z_inwentaryzatora"));
                        }
                }
                // When no locked row matched, the code is added as a new line with the imported
                // quantity and the overwrite flag. A true result is counted as modified as well as
                // added.
                if (!assigned){
                    try {
                        boolean corrected = owner.addProductByBarcode(itemName, newQuantity, false, 0, false, false, this.overwrite);
                        added++;
                        if (corrected)
                            modified++;
                    } catch (DocumentException e) {
                        // In this path a DocumentException is counted as missing without a
                        // message, while other exceptions show an error and are not counted.
                        missing++;
                        e.printStackTrace();
                    }catch (Exception e){
                        owner.session.showError(
                            DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad_podczas_importu"),
                            DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_dodac_produtku_o_kodzie") +" "+itemName+ " " +DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.z_inwentaryzatora"));
                        e.printStackTrace();
                    }
                }

            } catch (ImportException2 e) {
                e.printStackTrace();
                owner.session.showError(
                    DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad_podczas_importu"),
                    e.getMessage());
            }
        }
        // The rows are refreshed once, after all items have been processed.
        owner.refreshRows();
        // With overwrite the summary also reports the modified count; otherwise it reports only
        // the added and missing counts.
        if (this.overwrite){
            owner.session.showInfo("",DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Na_dokument_wprowadzono")+added+DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Towarow")+DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Pominieto")+missing+DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Produktow_ktore_nie_znajdowaly_sie_na_dokumencie_dostawy_lub_zostaly_zwrocone")+"\n"+DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Dla")+modified+DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Towarow_skorygowano_ilosc_zgodnie_z_dokumentem_dostawy"));
        } else {
            owner.session.showInfo("",DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Na_dokument_wprowadzono")+added+DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Towarow")+DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Pominieto")+missing+DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ktore_nie_znajdowaly_sie_na_liscie_produktow"));
        }
    }
    
}
