/*
 * Keeps the form's navigation state in step when a plain text field gains focus by any means. It
 * records the field and its position as the form's focus and repaints every input in normalColor
 * before highlighting this one. It also resets the caret to 0, so the value keys start from the
 * first character.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class TextFieldFocusListener extends FocusAdapter {

	final JTextField textField;
	
	final int fieldIndex;
	
	final FormEditor form;
	
	TextFieldFocusListener(FormEditor form,JTextField textField,int fieldIndex){
		this.form = form;
		this.textField = textField;
		this.fieldIndex = fieldIndex;
	}
	@Override
	public void focusGained(FocusEvent fe) {
		form.focusedComponent = textField;
		form.focusManager.setComponent(form.focusedComponent);
		form.currentIndex = fieldIndex;
		
		for(int i=0;i<form.components.size();i++){
			((Component)form.components.get(i)).setBackground(form.normalColor);
		}
		textField.setBackground(form.focusColor);
		textField.setCaretPosition(0);
		form.caretPosition = 0;
	}

}
