/*
 * Handles the save button by setting the editor's modified flag when the selected list at index 1
 * is non-empty, then calling setModal(false).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class SaveEditorListener implements ActionListener {

	final SpecialButtonEditor owner;

	SaveEditorListener(SpecialButtonEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		try {
			if (false) {
				throw (ProcessingException) null;
			}
			// setModal refuses to close on an empty list, so modified is set only when the close
			// can go ahead.
			if (((ArrayList) this.owner.panelLists.get(1)).size() > 0)
				this.owner.modified = true;
			this.owner.setModal(false);
		} catch (ProcessingException e) {
			e.printStackTrace();
		}
	}
}
