/*
 * Moves the selected row of the right-hand table one place up by calling ButtonPanel3.moveRow with
 * a new MoveUpTarget view and up set to true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener2 implements ActionListener
{
	final ButtonEditor owner;
	final ButtonPanel3 panel;
	
	MoveUpListener2(ButtonPanel3 panel, ButtonEditor owner)
	{
		this.panel = panel;
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.moveRow(new MoveUpTarget(MoveUpListener2.this), true);
	}
}
