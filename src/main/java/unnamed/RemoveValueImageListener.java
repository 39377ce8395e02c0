package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the image of the category value in the selected row. A value that cannot be read is only reported on the console.
 */
class RemoveValueImageListener implements ActionListener {

	final CategoryEditor3 owner;

	RemoveValueImageListener(CategoryEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			owner.removeValueImage(owner.valueTable.getSelectedRow());
		} catch (RecordException ex) {
			ex.printStackTrace();
		}
	}
}
