/*
 * Mouse listener on the table header that sorts the table by the clicked column, on a single left
 * click only.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HeaderClickListener extends MouseAdapter {
    final TveChooseListPanel owner;

    HeaderClickListener(TveChooseListPanel panel) {
        super();
        owner = panel;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // Only the first click of a series sorts; double and later clicks are ignored so they do
        // not sort again.
        if (event.getClickCount() > 1) {
            return;
        } 
        // Only the left button sorts.
        if (event.getButton() != MouseEvent.BUTTON1) {
            return;
        } 
        // columnAtPoint gives -1 outside every column, and that value is passed to sortByColumn as
        // is.
        int column = owner.table.columnAtPoint(event.getPoint());
        owner.table.sortByColumn(column);
    }
}
