/*
 * Action handler that calls closeAndRefresh on its owning columns editor panel for every event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
	final ColumnsEditorPanel2 owner;

	RefreshActionListener2(ColumnsEditorPanel2 w) {
		this.owner=w;
		
	}

	public void actionPerformed(ActionEvent e) {
		
		owner.closeAndRefresh();
		
	}

}
