/*
 * Mouse listener for popup menu actions on the product table. The column comes from the point
 * stored when the popup opened, not from this event's own position.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HeaderClickListener3 extends MouseAdapter {

    int mode;
    final ReceiptProductPropertyPanel owner;

    HeaderClickListener3(ReceiptProductPropertyPanel vOwner, int m) {
        super();
        owner = vOwner;
        mode = m;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        handleMouse(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        handleMouse(e);
    }

    private void handleMouse(MouseEvent vEv) {
        // lastClickPoint is set by PopupTriggerListener2 when the popup is shown, so it refers to
        // the header or cell the user right-clicked.
        int vi = owner.table.columnAtPoint(owner.lastClickPoint);
        // Mode 0 shows the column filter, 1 clears it, and 2 opens the item selector; any other
        // value falls back to showing the filter.
        switch (mode) {
            case 0:
                owner.showColumnFilter(vi);
                break;
            case 1:
                owner.clearColumnFilter(vi);
                break;
            case 2:
                owner.showItemSelector(vi);
                break;
            default:
                owner.showColumnFilter(vi);
        }
    }
}
