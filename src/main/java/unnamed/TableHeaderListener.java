/*
 * Keeps the owner's header marker strings and repaints the customer table in response to sort-spec
 * callbacks. Marks are blank by default: removeIndex marks a column with " *", while addIndex and
 * sort clear marks. addSortIndex stores the sorted column in selectedRowHolder[0], which the
 * search filter uses as its column, and sets selectOnMove when the order is ascending.
 */
package unnamed;

class TableHeaderListener implements IntSortSpec {
    
    final DeliveryInfoPanel owner;
    
    private void clearSortMarks() {
        if (owner.headerLabels != null) {
            for (int indx = 0; indx < owner.headerLabels.length; indx++) {
                owner.headerLabels[indx] = "";
            }
        }
    }

    /**
     * Replaces the owner's headerLabels with a new array sized to the column count, with all
     * entries blank.
     */
    TableHeaderListener(DeliveryInfoPanel owner, int columnCount) {
        this.owner = owner;
        owner.headerLabels = new String[columnCount];
        clearSortMarks();
    }

    @Override
    public void sort() {
        clearSortMarks();
        owner.customerTable.getTableHeader().revalidate();
        owner.customerTable.getTableHeader().repaint();
        owner.customerTable.revalidate();
        owner.customerTable.repaint();
    }

    @Override
    public void addIndex(int index) {

        if (owner.headerLabels != null) {
            // There is no bounds check, so index must be below the column count given at
            // construction.
            owner.headerLabels[index] = "";
        }
        owner.customerTable.getTableHeader().revalidate();
        owner.customerTable.getTableHeader().repaint();
        owner.customerTable.revalidate();
        owner.customerTable.repaint();
    }

    @Override
    public void removeIndex(int index) {
        if (owner.headerLabels != null) {
            owner.headerLabels[index] = " *";
        }
        owner.customerTable.getTableHeader().revalidate();
        owner.customerTable.getTableHeader().repaint();
        owner.customerTable.revalidate();
        owner.customerTable.repaint();
    }

    @Override
    public void addSortIndex(int index, SortOrder2 direction) {
        owner.selectedRowHolder[0] = index;
        // Any direction other than ASC, descending included, clears the flag.
        owner.selectOnMove = direction == SortOrder2.ASC;
        owner.customerTable.getTableHeader().revalidate();
        owner.customerTable.getTableHeader().repaint();
        owner.customerTable.revalidate();
        owner.customerTable.repaint();
    }

    @Override
    public void clearAll() {
        // Unlike the other callbacks, this leaves the header and its marks as they are.
        owner.customerTable.revalidate();
        owner.customerTable.repaint();
    }
    
}
