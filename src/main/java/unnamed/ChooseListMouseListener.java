package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the TveChooseListPanel table selects it, as Enter does.
 */
class ChooseListMouseListener extends MouseAdapter {
    final TveChooseListPanel owner;

    ChooseListMouseListener(TveChooseListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            owner.selectRow();
        }
    }
}
