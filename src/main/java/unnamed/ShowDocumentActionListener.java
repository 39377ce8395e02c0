/*
 * Marks the reclamation document as modified on each action from the source it is attached to.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDocumentActionListener implements ActionListener {

	private final ReclamationDocumentPanel owner;

	/*package*/ShowDocumentActionListener( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent event ) {
		owner.markModified();
	}
}
