/*
 * Pick-button listener that opens a text-edit tab on the owner's posWindow, titled with the row
 * label and prefilled with the field's current text. The edited value is copied back into the
 * field only when the dialog is confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class PickValueListener implements ActionListener {
	PickValueListener(ExtraTextsPanel owner2, String title, JTextField field) {
		this.owner = owner2;
		this.title = title;
		this.field = field;
	}

	final ExtraTextsPanel owner;
	final String title;
	final JTextField field;

	@Override
	public void actionPerformed(ActionEvent e) {
			
			TextFieldEdit dialog 
					= new TextFieldEdit(owner.posWindow, 
					PosKeyDefinitions.okKeys, IconRegistry.okIcon,
					PosKeyDefinitions.cancelKeys, IconRegistry.cancelIcon, 
					ApplicationContext.getSettings().getFieldFont(), 
					title, 
					"",  
					field.getText(),  
					ApplicationContext.getSettings().isKeyboardEnabled());

			// Confirmation is read right after showTab returns; without confirmation the field
			// keeps its text.
			owner.posWindow.showTab(dialog, true);
			if (dialog.isConfirmed()) {
				field.setText(dialog.getValue());
			}
		
	}
}
