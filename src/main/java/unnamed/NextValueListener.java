/*
 * Next-value button handler that forwards each press to the form's nextValue to step the focused
 * input forward.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextValueListener implements ActionListener{

	final FormEditor form;
	
	NextValueListener(FormEditor form){
		this.form = form;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		form.nextValue();
	}
	
}
