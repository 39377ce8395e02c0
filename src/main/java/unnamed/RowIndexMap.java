/*
 * Keeps a raw HashMap from view position to receipt line index, rebuilt on demand by scanning
 * every line of the owner's receipt. The panel's filter, its numbering column and its selection
 * lookup all read this single map, so each of them reflects the last rebuild rather than the live
 * receipt.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Maps the positions of the shown lines to their indices in the receipt.
class RowIndexMap {

    Map viewToModel;
    final ReceiptSplitPanel2 owner;

    RowIndexMap(ReceiptSplitPanel2 owner) {
        this.owner = owner;
        viewToModel = new HashMap();
    }

    private boolean isVisible(SaleLine line) {
        boolean result = true;

        if (line.isHidden()) {
            result = false;
        }

        return result;
    }

    public void rebuild() {
        viewToModel.clear();
        int nRows = owner.receipt.getLines().count();
        int visibleRowsIndex = 0;
        for (int i = 0; i < nRows; i++) {
            try {
                if (isVisible(owner.receipt.getLines().getSaleLine(i))) {
                    viewToModel.put(new Integer(visibleRowsIndex), new Integer(i));
                    visibleRowsIndex++;
                }
            } catch (Exception ex) {
            }
        }

        
    }

    public int toModelRow(int viewRowIndex) {
        int result = -1;
        // Negative or out-of-range view rows have no key, so they give -1.
        if (viewToModel.containsKey(new Integer(viewRowIndex))) {
            result = ((Integer) viewToModel.get(new Integer(viewRowIndex))).intValue();
        }
        return result;
    }

    /**
     * Reverse lookup by a linear scan over all entries, run for every painted number cell. Returns
     * -1 when the model row is hidden or unknown.
     */
    public int toViewRow(int modelRowIndex) {
        int result = -1;
        for (Iterator iter = viewToModel.entrySet().iterator(); iter.hasNext();) {
            Map.Entry element = (Map.Entry) iter.next();
            if (((Integer) element.getValue()).intValue() == modelRowIndex) {
                return ((Integer) element.getKey()).intValue();
            }
        }
        return result;
    }

    /**
     * A linear scan over the values, run once per model row each time the sorter filters.
     */
    public boolean containsModelRow(int modelRowIndex) {
        return viewToModel.containsValue(new Integer(modelRowIndex));
    }

}
