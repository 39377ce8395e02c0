package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the owning panel confirmed and closes it through setModal, so the caller then applies
 * buildFilter.
 */
class SearchConfirmListener2 implements ActionListener {
	final DocumentSearchPanel2 owner;

	SearchConfirmListener2(DocumentSearchPanel2 o) {
		owner = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.confirmed = true;
		try {
			owner.setModal(false);
		} catch (ProcessingException e1) {
			e1.printStackTrace();
		}
	}
}
