/*
 * Shows a popup menu on the platform's popup gesture and records where it happened, so menu
 * actions know which table position was clicked.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupTriggerListener2 extends MouseAdapter {

    JPopupMenu menu;
    final ReceiptProductPropertyPanel owner;

    PopupTriggerListener2(ReceiptProductPropertyPanel vOwner, JPopupMenu m) {
        super();
        owner = vOwner;
        menu = m;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent vEv) {
        // Both press and release are checked because Swing platforms differ in which of the two
        // reports isPopupTrigger.
        if (vEv.isPopupTrigger()) {
            // The point is stored before the menu opens; HeaderClickListener3 reads it to find the
            // column.
            owner.lastClickPoint = vEv.getPoint();
            menu.show(vEv.getComponent(), vEv.getX(), vEv.getY());
        }
    }
}
