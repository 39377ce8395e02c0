/*
 * Confirm button handler that asks the form to submit, which checks dates, stores the values and
 * closes when the checks pass.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener7 implements ActionListener{

	final FormEditor form;
	
	ConfirmListener7(FormEditor form){
		this.form = form;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
			form.submit();
	}
	
}
