/*
 * On an action, calls isLotTypeDocument on the owning ReclamationDocumentPanel when the document
 * has a source order that is not complete. Otherwise it calls saveComment, which also covers the
 * case with no source order at all.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmOrSaveListener implements ActionListener {

	final ReclamationDocumentPanel owner;

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		if (owner.getDocument().getSourceOrder() != null
				&& !owner.getDocument().getSourceOrder().isComplete())
			owner.isLotTypeDocument();
		else
			owner.saveComment();
	}

	ConfirmOrSaveListener(ReclamationDocumentPanel reclamationdocumentpanel) {
		owner = reclamationdocumentpanel;
	}
}
