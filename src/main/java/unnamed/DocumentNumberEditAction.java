package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Asks for an external document number and writes it to the field, document and title.
 */
class DocumentNumberEditAction implements ActionListener {
	final JTextField field;
	final DeliveryVisualEditor owner;

	DocumentNumberEditAction(DeliveryVisualEditor owner, JTextField field) {
		this.owner = owner;
		this.field = field;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		InputDialog dialog = new InputDialog(this.owner.view, PosKeyDefinitions.okKeys, IconRegistry.okIcon,
				PosKeyDefinitions.cancelKeys, IconRegistry.cancelIcon, ApplicationContext.getSettings().getFont(),
				Messages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"), "", "",
				ApplicationContext.getSettings().isKeyboardEnabled());
		this.owner.view.showTab(dialog, true);

		try {
			// Cancelled or blank input leaves everything unchanged; the value is trimmed before
			// use.
			if (dialog.isConfirmed() && dialog.getText().trim().length() > 0) {
				this.field.setText(dialog.getText().trim());
				this.owner.getDocument().setDocumentNumber(dialog.getText().trim());
				// Appends to the current title, so repeated edits accumulate numbers.
				this.owner.setTitleText(this.owner.titleHolder.getText() + " " + dialog.getText().trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
