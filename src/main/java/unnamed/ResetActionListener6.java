/*
 * Button handler that asks the owning operator edit panel to edit the register when clicked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener6 implements ActionListener {
	

	final OperatorEditPanel outer;

	ResetActionListener6(OperatorEditPanel p) {
		outer = p;
	}

	public void actionPerformed(ActionEvent e) {
			
		outer.editRegister();

		
	}

}
