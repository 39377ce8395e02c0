/*
 * Action listener that calls the panel's deselectAll, which clears the pending flag on every
 * product and repaints the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener9 implements ActionListener {
        final ProductPanel panel;

        DeselectAllListener9(ProductPanel panel) {
        	this.panel = panel;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
        	panel.deselectAll();
        }
    }
