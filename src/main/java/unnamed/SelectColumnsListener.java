package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the column chooser with the panel's key and name pairs and its current codes. If the
 * chooser reports a change, the panel's selectedCodes takes the new selection and its fields are
 * refreshed.
 */
class SelectColumnsListener implements ActionListener {
	final DocumentSearchPanel2 owner;

	SelectColumnsListener(DocumentSearchPanel2 o) {
		owner = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		ColumnChooserDialog dlg = new ColumnChooserDialog(owner.dataService, owner.uiFactory, owner.getColumnPairs(), owner.selectedCodes);

		owner.dataService.showTabDialog(dlg, true);

		if (dlg.isChanged()) {
			owner.updateFields();
			owner.selectedCodes = dlg.getSelected();
			owner.updateFields();
		}

	}
}
