/*
 * When the view-mode combo fires, turns day navigation on only for the first entry, then updates
 * navigation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionChangeListener2 implements ActionListener {

	final DocumentListPanel2 owner;

	SelectionChangeListener2(DocumentListPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Example: index 0 sets dayNavigation to true, and index 1 sets it to false.
		owner.dayNavigation = (owner.viewModeCombo.getSelectedIndex() == 0);
		owner.updateNavigation();
	}
}
