/*
 * Action listener that calls the panel's notifyDataChanged, which closes the attached dialog view
 * when one has been set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener22 implements ActionListener {
        final ProductPanel panel;

        CancelListener22(ProductPanel panel) {
        	this.panel = panel;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
        	panel.notifyDataChanged();
        }
}
