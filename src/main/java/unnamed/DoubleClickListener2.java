/*
 * Turns an exact double click on the list into panel.acceptSelection(), but only while the panel's
 * showPrintButton flag is set; single, triple and longer click counts do nothing.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Procedura obsługi podwojnego kliknięcia na liście.
 *
 */
class DoubleClickListener2 extends MouseAdapter {
	
	final DocumentListPanel2 panel;

    DoubleClickListener2(DocumentListPanel2 panel) {
    	this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            if (panel.showPrintButton) {
                panel.acceptSelection();
            }
        }
    }

}
