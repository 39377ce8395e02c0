/*
 * Asks for a document number in a text-entry dialog. When the user confirms a non-blank value, the
 * trimmed number is written to the bound text field, to the document and to the editor's title.
 * The owner supplies the session and parent model, and the text field is passed in at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberInputListener3 implements ActionListener {

	final ExternalDeliveryEditor3 owner;

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		TextFieldEdit textfieldedit = new TextFieldEdit(owner.session,
				PosKeyDefinitions.okKeys, IconRegistry.okIcon,
				PosKeyDefinitions.cancelKeys, IconRegistry.cancelIcon,
				ApplicationContext.getSettings().getTextEditFont(),
				DeliveryMessages2
						.getInstance()
						.getString(
								"ADeliveryVisualEditor.Wprowadz_numer_dokumentu"),
				"", "", ApplicationContext.getSettings().isKeyboardEnabled());
		owner.session.showTabDialog(textfieldedit, true);
		try {
			// Whitespace-only input counts as empty and changes nothing. For example, input " A12
			// " becomes "A12" in the field and the document, and the title becomes the parent
			// title, a space and "A12".
			if (textfieldedit.isConfirmed()
					&& textfieldedit.getValue().trim().length() > 0) {
				textField.setText(textfieldedit.getValue().trim());
				owner.getDocument().setNumber(textfieldedit.getValue().trim());
				owner.setTitleText((new StringBuilder())
						.append(owner.parentModel.getTitle()).append(" ")
						.append(textfieldedit.getValue().trim()).toString());
			}
		} catch (Exception exception) {
			// Any exception from setNumber or the title update is printed and swallowed.
			exception.printStackTrace();
		}
	}

	final JTextField textField;

	DocumentNumberInputListener3(ExternalDeliveryEditor3 mainpanel,
			JTextField jtextfield) {
		owner = mainpanel;
		textField = jtextfield;
	}
}
