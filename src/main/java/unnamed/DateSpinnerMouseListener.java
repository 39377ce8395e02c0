package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * A click in the text of a form's date picker gives the picker the focus, so the form moves its
 * highlight and keypad there, and keeps the form's caret copy at the clicked position.
 */
class DateSpinnerMouseListener extends MouseAdapter {

	final FormEditor owner;
	final DateSpinnerField picker;

	DateSpinnerMouseListener(FormEditor owner, DateSpinnerField picker) {
		this.owner = owner;
		this.picker = picker;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		JTextField field = ((JSpinner.DefaultEditor) picker.getSpinner().getEditor()).getTextField();
		field.requestFocusInWindow();
		owner.caretPosition = field.getCaretPosition();
	}
}
