/*
 * Whenever a right mouse button click is reported, shows the given popup menu at the click
 * position, relative to the clicked component; other buttons are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class ContextMenuMouseListener extends MouseAdapter {

    private JPopupMenu menu = null;

    public ContextMenuMouseListener(JPopupMenu menu) {
        this.menu = menu;
    }

    public void mouseClicked(MouseEvent event) {
        if(SwingUtilities.isRightMouseButton(event)) {
            this.menu.show(event.getComponent(), event.getX(), event.getY());
        }

    }
}
