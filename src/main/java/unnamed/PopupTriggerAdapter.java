/*
 * Shows the given popup menu at the mouse position over a DeliveryInfoPanel component. Both press
 * and release are checked because platforms differ on which of the two events reports the popup
 * trigger.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupTriggerAdapter extends MouseAdapter {
    
    final JPopupMenu popupMenu;
    final DeliveryInfoPanel owner;

    PopupTriggerAdapter(DeliveryInfoPanel owner, JPopupMenu popupMenu) {
        super();
        this.owner = owner;
        this.popupMenu = popupMenu;
    }

    @Override
    public void mousePressed(MouseEvent e) {
            showPopupIfTriggered(e);            
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
        showPopupIfTriggered(e);            
    }
    
    /**
     * Coordinates are relative to the event's source component, which also becomes the popup's
     * invoker.
     */
    private void showPopupIfTriggered(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
