/*
 * Mouse adapter attached to a document list panel's table header; it keeps a reference to that
 * panel.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HeaderMouseListener extends MouseAdapter
{
    final DocumentListPanel panel;
    
    HeaderMouseListener(final DocumentListPanel panel) {
        super();
        this.panel = panel;
    }
    
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
        if (mouseEvent.getClickCount() > 1) {
            return;
        }
    }
}
