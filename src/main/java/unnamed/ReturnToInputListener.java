/*
 * Replaces the fallback buttons with the numeric input panel: it hides the close and keyboard
 * buttons, removes the fallback panel if one was built, puts the input component in the bottom
 * panel's center, and queues a relayout.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class ReturnToInputListener implements ActionListener {

		final PriceCheckPanel2 panel;
		
		ReturnToInputListener(PriceCheckPanel2 panel) {
			this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// ukryj przyciski
			this.panel.closeButton.setVisible(false);
			this.panel.keyboardButton.setVisible(false);

			// czy istnieje zastepczy panel?
			if(this.panel.fallbackPanel != null) {
			
				// usun
				this.panel.bottomPanel.remove(this.panel.fallbackPanel);
			}

			// teraz zaladuj normalny panel
			this.panel.bottomPanel.add(this.panel.inputPanel.getComponent(), BorderLayout.CENTER);

			// zapostruj odœwie¿enie
			this.panel.refreshLater();
		}
	}
