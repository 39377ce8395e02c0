/*
 * Button listener that asks for a document number in a text dialog and, when it is confirmed,
 * writes the trimmed value into the visible field, the document and the editor title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberListener7 implements ActionListener {
	final JTextField numberField;
	final WasteDocumentEditor2 owner;

	DocumentNumberListener7(final WasteDocumentEditor2 owner, final JTextField numberField) {
		this.owner = owner;
		this.numberField = numberField;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		final TextFieldEdit numberDialog = new TextFieldEdit(
				owner.session, PosKeyDefinitions.acceptKey,
				IconRegistry.accept, PosKeyDefinitions.cancelKey,
				IconRegistry.cancel, ApplicationContext.getSettings()
						.getTextEditFont(),
				DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"), "", "",
				ApplicationContext.getSettings().getTextEditMode());
		owner.session.showTabDialog(numberDialog, true);
		try {
			// Cancelling, or entering only blanks, leaves the field, the document and the title
			// unchanged; input "  A12 " is stored as "A12".
			if (numberDialog.isConfirmed() == true && numberDialog.getValue().trim().length() > 0) {
				numberField.setText(numberDialog.getValue().trim());
				owner.getDocument().setNumber(numberDialog.getValue().trim());
				// The title becomes the parent model's title, a space, then the number.
				owner.setTitleText(owner.parentModel.getTitle() + " "
						+ numberDialog.getValue().trim());
			}
		} catch (final Exception e) {
			// An exception from setting the number or the title is only printed, and the field may
			// already show the new text by then.
			e.printStackTrace();
		}
	}
}
