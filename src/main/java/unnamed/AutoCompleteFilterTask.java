package unnamed;

import javax.swing.DefaultComboBoxModel;

/**
 * Shows the words that start with the editor's text; after Enter or Escape it only closes the
 * list.
 */
class AutoCompleteFilterTask implements Runnable {

	final AutoCompleteComboBox owner;

	AutoCompleteFilterTask(AutoCompleteComboBox owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.suppressPopup) {
			owner.suppressPopup = false;
			owner.hidePopup();
			return;
		}
		String text = owner.editor.getText();
		DefaultComboBoxModel model = AutoCompleteComboBox.filterModel(owner.words, text);
		owner.applyModel(model, text);
		if (model.getSize() > 0 && owner.isShowing()) {
			owner.showPopup();
		} else {
			owner.hidePopup();
		}
	}
}
