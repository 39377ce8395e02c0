/*
 * Action listener that calls the panel's selectNewOnly, which marks only the products without a
 * database item as pending.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectNewOnlyListener implements ActionListener {
        final ProductPanel panel;

        SelectNewOnlyListener(ProductPanel panel) {
        	this.panel = panel;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
        	panel.selectNewOnly();
        }
    }
