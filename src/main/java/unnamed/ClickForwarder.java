/*
 * Action listener that passes every click to its MessageBoxDialog's close9 method and ignores the
 * event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickForwarder implements ActionListener{
	final MessageBoxDialog owner;
	ClickForwarder(MessageBoxDialog owner){this.owner=owner;}
	@Override
	public void actionPerformed(ActionEvent parm1) {
		owner.close9();
	}
}
