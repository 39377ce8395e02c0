/*
 * Handles the close button by calling the editor's setModal(false), which closes only when at
 * least one panel is selected and otherwise shows a message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseEditorListener implements ActionListener {

	final SpecialButtonEditor owner;

	CloseEditorListener(SpecialButtonEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		try {
			if (false) {
				throw (ProcessingException) null;
			}
			this.owner.setModal(false);
		} catch (ProcessingException e) {
			e.printStackTrace();
		}
	}
}
