package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the user pick an image for the category value in the selected row. A value that cannot be read is only reported on the console.
 */
class ChooseValueImageListener implements ActionListener {

	final CategoryEditor3 owner;

	ChooseValueImageListener(CategoryEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			owner.chooseValueImage(owner.valueTable.getSelectedRow());
		} catch (RecordException ex) {
			ex.printStackTrace();
		}
	}
}
