package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Dwuklik w wiersz tabeli towarów sprzedaje zaznaczony towar, tak jak przycisk sprzedaży.
 */
class ReceiptProductTableMouseListener extends MouseAdapter {

    final ReceiptProductPropertyPanel owner;

    ReceiptProductTableMouseListener(ReceiptProductPropertyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && owner.table.rowAtPoint(e.getPoint()) >= 0) {
            owner.getSaleButton().doClick();
        }
    }
}
