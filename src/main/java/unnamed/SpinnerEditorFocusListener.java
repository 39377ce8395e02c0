/*
 * When a date spinner's editor gains focus, it makes the spinner's inner text field the
 * FormEditor's focused component, records the index, repaints all components in the normal color
 * and highlights the spinner. It also resets the editor's caret position to 0.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JSpinner;

class SpinnerEditorFocusListener extends FocusAdapter {

	final DateSpinnerField spinnerField;
	final int index;
	final FormEditor owner;

	SpinnerEditorFocusListener(FormEditor formeditor, DateSpinnerField spinnerfield, int i) {
		super();
		owner = formeditor;
		spinnerField = spinnerfield;
		index = i;
	}

	@Override
	public void focusGained(FocusEvent focusevent) {
		// Casts the editor to JSpinner.DefaultEditor, so a spinner with any other editor type
		// would throw ClassCastException here.
		owner.focusedComponent = ((JSpinner.DefaultEditor) spinnerField.getSpinner().getEditor()).getTextField();
		owner.focusManager.setComponent(owner.focusedComponent);
		owner.currentIndex = index;
		for (int j = 0; j < owner.components.size(); j++) {
			((Component) owner.components.get(j)).setBackground(owner.normalColor);
		}
		// The whole spinner field is highlighted, while the focus manager is given only its inner
		// text field.
		spinnerField.setBackground(owner.focusColor);
		owner.caretPosition = 0;
	}

}
