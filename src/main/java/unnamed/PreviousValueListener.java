/*
 * Previous-value button handler that calls previousValue to step the focused combo, caret or date
 * section back.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousValueListener implements ActionListener{

	final FormEditor form;
	
	PreviousValueListener(FormEditor form){
		this.form = form;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		form.previousValue();
	}
	
}
