/*
 * Mouse adapter that shows its popup menu at the click point when the right button is clicked on
 * the component it listens to.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PopupTriggerListener extends MouseAdapter {

    private ServicePopupMenu popupMenu = null;
    final ServiceSessionPanel owner;

    /** 
     * Creates a new instance of PopupTriggerListener 
     */
    public PopupTriggerListener(ServiceSessionPanel owner, ServicePopupMenu menu) {

        super();
        this.popupMenu = menu;
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {

        // Only mouseClicked is handled, so a right-button press that is released elsewhere does
        // not open the menu.
        if (SwingUtilities.isRightMouseButton(e)) {

            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
