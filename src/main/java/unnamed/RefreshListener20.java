/*
 * Button listener that runs processSelectedRow on its DocumentListPanel2 owner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener20 implements ActionListener {
	final DocumentListPanel2 owner;
	
	RefreshListener20(DocumentListPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.processSelectedRow();

	}
}
