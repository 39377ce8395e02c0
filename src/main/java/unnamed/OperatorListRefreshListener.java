/*
 * Turns the list's sort-callback interface into a table refresh: every callback, whatever its
 * arguments, revalidates and repaints the owning panel's table. It reads owner.table directly, and
 * that field is only set once the panel's addListener has run.
 */
package unnamed;

class OperatorListRefreshListener implements SortSpec {

    final OperatorListPanel owner;

    OperatorListRefreshListener(OperatorListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void sort() {
        owner.table.revalidate();
        owner.table.repaint();
    }

    @Override
    public void addField(String s) {
        owner.table.revalidate();
        owner.table.repaint();
    }

    @Override
    public void addSortField(String s, SortDirection dir) {
        owner.table.revalidate();
        owner.table.repaint();
    }

    @Override
    public void removeField(String s) {
        owner.table.revalidate();
        owner.table.repaint();
    }

    @Override
    public void clearAll() {
        owner.table.revalidate();
        owner.table.repaint();
    }
}
