/*
 * Lets the user edit the document number through a text edit dialog. A confirmed, non-blank value
 * is trimmed and then goes into the text field, the document number and the editor title. A blank
 * or cancelled entry changes nothing, and any exception is printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberEditAction implements ActionListener {
	final JTextField field;
	final DeliveryVisualEditor owner;

	DocumentNumberEditAction(DeliveryVisualEditor owner, JTextField field) {
		this.owner = owner;
		this.field = field;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		TextFieldEdit dialog = new TextFieldEdit(this.owner.session, PosKeyDefinitions.okKeys, IconRegistry.okIcon,
				PosKeyDefinitions.cancelKeys, IconRegistry.cancelIcon, ApplicationContext.getSettings().getTextEditFont(),
				Messages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"), "", "",
				ApplicationContext.getSettings().getTextEditMode());
		this.owner.session.showTabDialog(dialog, true);

		try {
			// Because the value is trimmed before the length check, a value of spaces only counts
			// as empty, and "  12 " is stored as "12".
			if (dialog.isConfirmed() && dialog.getValue().trim().length() > 0) {
				this.field.setText(dialog.getValue().trim());
				this.owner.getDocument().setNumber(dialog.getValue().trim());
				// The title is the document type title followed by the number.
				this.owner.setTitleText(this.owner.parentModel.getTitle() + " " + dialog.getValue().trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
