/*
 * Lets the user edit the search panel's text in a separate text-entry dialog, pre-filled with the
 * current field text, and copies the result back into the field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class CommentButtonListener implements ActionListener {
	final DocumentSearchPanel dialog;
	CommentButtonListener(DocumentSearchPanel dialog) {
		this.dialog = dialog;
	}

    public void actionPerformed(ActionEvent e) {
    	TextFieldEdit comment = new TextFieldEdit(
			dialog.dialogManager,
			PosKeyDefinitions.accept,
			IconRegistry.EXECUTE,
			PosKeyDefinitions.CANCEL,
			IconRegistry.CLOSE,
			ApplicationContext.getSettings().getKeyboardLayout(),
			NonFoodMessages.getInstance().getString("TVEReceipt.Wprowadz_komentarz"),
			"",
			dialog.searchField.getText(),
			ApplicationContext.getSettings().isVirtualKeyboardEnabled());

    	dialog.dialogManager.showTabDialog(comment, true);

		// The edited value is written back only on confirmation, so cancelling leaves the search
		// field exactly as it was.
		if (comment.isConfirmed())
			dialog.searchField.setText(comment.getValue());
    }
}
