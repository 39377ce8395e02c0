/*
 * Calls ButtonEditor.moveSelectedRows with the left table as source and this panel's right table
 * as target, passing false; SwapUpListener uses the reverse pair with true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwapDownListener implements ActionListener
{
	final ButtonEditor owner;
	final ButtonPanel3 panel;
	
	SwapDownListener(ButtonPanel3 panel, ButtonEditor owner)
	{
		this.panel = panel;
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.owner.moveSelectedRows(new SwapDownSource(this), new SwapDownTarget(this), false);
	}
}
