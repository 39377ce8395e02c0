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
        // Double clicks are ignored, so one click sorts once.
        if (event.getClickCount() > 1) {
            return;
        } 
        // Only button 1 (left) sorts.
        if (event.getButton() != 1) {
            return;
        } 
        int column = owner.table.columnAtPoint(event.getPoint());
        owner.table.sortByColumn(column);
    }
}
