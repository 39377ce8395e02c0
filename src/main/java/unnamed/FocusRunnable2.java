/*
 * Moves keyboard focus to the wrapped component. For a table that has rows but no selection, it
 * first selects the first row.
 */
package unnamed;

import javax.swing.JTable;

class FocusRunnable2 implements Runnable {

    final FocusableComponentWrapper d;

    FocusRunnable2(FocusableComponentWrapper d) {
        this.d = d;
    }

    @Override
    public void run() {
        if (d.component != null) {
            if (d.component instanceof JTable) {
                JTable jtable = (JTable) d.component;
                // getSelectedRow returns -1 when no row is selected; an empty table is left as it
                // is, since it has no row 0.
                if (jtable.getSelectedRow() == -1 && jtable.getRowCount() > 0) {
                    jtable.setRowSelectionInterval(0, 0);
                }
            }
            d.component.requestFocusInWindow();
        }
    }
}
