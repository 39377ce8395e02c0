/*
 * Ok-button listener for the extra-texts panel: it saves the fields into the document texts before
 * closing, because setModal does not save.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener2 implements ActionListener {
	final ExtraTextsPanel owner;

	OkListener2(ExtraTextsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			
				owner.saveTexts();
				owner.setModal(false);
			
		} catch (ProcessingException ex) {
			ex.printStackTrace();
		}
	}
}
