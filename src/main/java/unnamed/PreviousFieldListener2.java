/*
 * Previous-field button handler that moves form focus back one input through previousField,
 * wrapping from the first input to the last.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousFieldListener2 implements ActionListener{

	final FormEditor form;
	
	PreviousFieldListener2(FormEditor form){
		this.form = form;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {			
		form.previousField();
	}
	
}
