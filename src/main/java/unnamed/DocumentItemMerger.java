/*
 * Merges selected document rows that share a product id into the first selected row with that id,
 * then deletes the later rows. The scan walks items in index order and keys each selected item by
 * its product id string in a map. A later match folds its quantity into the kept item and queues
 * its own index. Removals happen only after the scan, so the indices used during the scan stay
 * valid. Totals are recalculated only when a row was removed. Any exception ends the progress
 * request with the exception's message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

class DocumentItemMerger implements Runnable {

        AbortableRequest progress;
        final RemanentEditor owner;

        DocumentItemMerger(RemanentEditor owner, AbortableRequest progress) {
            this.owner = owner;
            this.progress = progress;
        }

        @Override
        public void run() {
            try {

                HashMap<String, DocumentItem> list = new HashMap<String, DocumentItem>();
                // Indices are appended in ascending order because the scan runs upward, and the
                // offset arithmetic in the removal loop depends on that order.
                ArrayList<Integer> removal_set = new ArrayList<Integer>();
                for (int i = 0; i < owner.document.getItemCount(); i++) {
                    if (owner.document.isItemSelected(i)) {
                        progress.log(MessageSeverity.INFO, " " + i);
                        progress.setDescription(" " + i);
                        DocumentItem item = owner.getLineItems().getItem(i);
                        String key = item.getEditor().getItemInfo().getProductId().asString();
                        // The duplicate's quantity is added to the kept item through setPrice; the kept
                        // item is written back and the duplicate row deselected, both without recalculating.
                        if (list.containsKey(key)) {
                            list.get(key).setPrice(list.get(key).getPrice().add(owner.getLineItems().getQuantity(i)));
                            list.get(key).setActive(false);
                            owner.getLineItems().setLocked(i, false);
                            removal_set.add(i);
                        } else {
                            list.put(key, item);
                        }
                    }
                }
                // indices shift down by one after each removal
                int n = 0;
                for (Integer i : removal_set) {
                    // Example: with duplicates at rows 3 and 5, row 3 is removed first, then 5 - 1
                    // = 4 is removed, which is the row that stood at 5 before.
                    int j = i - n;
                    owner.document.removeItem(j, true);
                    n++;
                }
                if (n > 0) {
                    owner.document.recalculateTotals();
                }
                // Sort indices are reset and the view is refreshed even when nothing was merged.
                owner.document.resetSortIndices();
                owner.refresh();
                progress.end();
            } catch (Exception e) {
                e.printStackTrace();
                progress.endWithError(e.getMessage());
            }
        }
    }
