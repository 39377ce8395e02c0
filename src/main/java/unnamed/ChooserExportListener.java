/*
 * Action listener that asks its CustomerPanel to run selectPersonTypes. The event content is
 * ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooserExportListener implements ActionListener {
	//--------------------------------------------------------------------------
	final	CustomerPanel	owner;
	//--------------------------------------------------------------------------
	ChooserExportListener(CustomerPanel owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		owner.selectPersonTypes();
	}
	//--------------------------------------------------------------------------
}
