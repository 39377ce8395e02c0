/*
 * Empties the product filter's selected items and labels, then reloads the owning panel's document
 * lists.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearCachesAction implements ActionListener {

	final DocumentListPanel2 owner;

	/**
	 * @param aDocumentListPanel2
	 */
	ClearCachesAction(DocumentListPanel2 aDocumentListPanel2) {
		super();
		owner = aDocumentListPanel2;
	}

    /* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// A failure while clearing is only printed, so the reload below still runs.
		try {
			owner.productFilter.getSelectedItems().clear();
			owner.productFilter.getSelectedLabels().clear();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

        //przeladuj listy
        owner.reloadDocuments();
	}

}
