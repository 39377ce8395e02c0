/*
 * Cancel button handler that closes the form through setModal(false), leaving it unconfirmed; a
 * ProcessingException from that call is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener17 implements ActionListener{

	final FormEditor form;
	
	CancelListener17(FormEditor form){
		this.form = form;		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
			try {
				form.setModal(false);
			} catch (ProcessingException e1) {
			}
		}
	
}
