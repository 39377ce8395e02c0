/*
 * Button action that opens the purge panel's chooser for the before-deletion backup directory.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenCatalogListener implements ActionListener {

	final DataPurgePanel owner;

	OpenCatalogListener(DataPurgePanel panel) {
		this.owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.chooseCatalog();
	}
}
