/*
 * Action listener that passes each event to the panel's applySelection, which imports the chosen
 * products.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {
		final ProductPanel panel;

		ApplyListener(ProductPanel panel) {
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent evt) {
            panel.applySelection();				
		}
	}
