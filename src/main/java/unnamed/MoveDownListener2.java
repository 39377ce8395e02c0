/*
 * Moves the selected row of the right-hand table one place down by calling ButtonPanel3.moveRow
 * with a new MoveDownTarget view and up set to false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener2 implements ActionListener
{
	final ButtonEditor owner;
	final ButtonPanel3 panel;
	
	MoveDownListener2(ButtonPanel3 panel, ButtonEditor owner)
	{
		this.panel = panel;
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.moveRow(new MoveDownTarget(MoveDownListener2.this), false);
	}
}
