/*
 * Button handler that asks the owning operator edit panel to remove the register when clicked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener5 implements ActionListener {
	

	final OperatorEditPanel outer;

	ApplyActionListener5(OperatorEditPanel p) {
		outer = p;
	}

	public void actionPerformed(ActionEvent e) {


			outer.removeRegister();
			

	}
	

	}
