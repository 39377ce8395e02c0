/*
 * Lets the user type an answer for a questionnaire field on a separate text-edit screen rather
 * than directly in the field. When the listener fires, it builds a TextFieldEdit dialog, shows it
 * through the form's owner and copies the result back into the field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class AnswerFieldListener implements ActionListener {
    final JTextField answerField;
    final QuestionnaireDialog form;

    AnswerFieldListener(QuestionnaireDialog form, JTextField answerField) {
	this.form = form;
	this.answerField = answerField;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	// The dialog opens with empty value arguments, so it does not start from the field's current
	// text; font and edit options come from the application settings.
	TextFieldEdit dialog = new TextFieldEdit(form.owner,
		PosKeyDefinitions.primaryKey, IconRegistry.primaryIcon,
		PosKeyDefinitions.secondaryKey, IconRegistry.secondaryIcon, ApplicationContext
			.getSettings().getTextEditFont(), "Wpisz odpowied\u017a", "", "",
		ApplicationContext.getSettings().getTextEditOptions());

	form.owner.showTabDialog(dialog, true);
	// Only a confirmed dialog changes the field, so cancelling leaves the earlier answer
	// untouched.
	if (dialog.isConfirmed()) {
	    answerField.setText(dialog.getValue());
	}
    }
}
