/*
 * Store callback that revalidates and repaints the group list table; the table must already exist
 * when it fires.
 */
package unnamed;

class TableRefresher implements Refreshable2 {

    final ProductGroupListPanel outer;

    TableRefresher(ProductGroupListPanel panel) {
        this.outer = panel;
    }

    @Override
    public void refresh() {
        this.outer.table.revalidate();
        this.outer.table.repaint();
    }
}
