/*
 * Keeps the panel's header marker labels and sort state in step with sorting and filtering events,
 * redrawing the table after each change.
 */
package unnamed;

class TableHeaderUpdater implements IntSortSpec {

    final ReceiptProductPropertyPanel owner;

    /**
     * Each label becomes an empty string, which removes every marker.
     */
    private void clearHeaders() {
        if (owner.headerLabels != null) {
            for (int i = 0; i < owner.headerLabels.length; i++) {
                owner.headerLabels[i] = "";
            }
        }
    }

    TableHeaderUpdater(ReceiptProductPropertyPanel vOwner, int cm) {
        owner = vOwner;
        // The labels array is created only when the panel has none yet, sized cm. A later instance
        // keeps an existing array whatever its length.
        if (owner.headerLabels == null) {
            owner.headerLabels = new String[cm];
        }
        clearHeaders();
    }

    @Override
    public void sort() {
        clearHeaders();
        if (owner.table != null) {
            owner.table.getTableHeader().revalidate();
            owner.table.getTableHeader().repaint();
            owner.table.revalidate();
            owner.table.repaint();
        }
    }

    @Override
    public void addIndex(int i) {
        if (owner.headerLabels != null) {
            // Adding an index clears that column's marker, while removeIndex below sets it to "
            // *". The index must be within the array length.
            owner.headerLabels[i] = "";
        }
        if (owner.table != null) {
            owner.table.getTableHeader().revalidate();
            owner.table.getTableHeader().repaint();
            owner.table.revalidate();
            owner.table.repaint();
        }
    }

    @Override
    public void removeIndex(int i) {
        if (owner.headerLabels != null) {
            owner.headerLabels[i] = " *";
        }
        if (owner.table != null) {
            owner.table.getTableHeader().revalidate();
            owner.table.getTableHeader().repaint();
            owner.table.revalidate();
            owner.table.repaint();
        }
    }

    @Override
    public void addSortIndex(int i, SortOrder2 sort) {
        // Only the first slot of sortColumn is used. ValidatedDocument reads the same slot to pick
        // the column that typed text is matched against.
        owner.sortColumn[0] = i;
        if (sort == SortOrder2.ASC) {
            owner.ascending = true;
        } else {
            owner.ascending = false;
        }
        if (owner.table != null) {
            owner.table.getTableHeader().revalidate();
            owner.table.getTableHeader().repaint();
            owner.table.revalidate();
            owner.table.repaint();
        }
    }

    /**
     * clearAll only redraws the table; labels and sort state are left as they are.
     */
    @Override
    public void clearAll() {
        if (owner.table != null) {
            owner.table.revalidate();
            owner.table.repaint();
        }
    }
}
