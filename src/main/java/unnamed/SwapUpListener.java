/*
 * Calls ButtonEditor.moveSelectedRows with the right table as source and the left table as target,
 * passing true, the mirror of SwapDownListener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwapUpListener implements ActionListener
{
	final ButtonEditor owner;
	final ButtonPanel3 panel;
	
	SwapUpListener(ButtonPanel3 panel, ButtonEditor owner)
	{
		this.panel = panel;
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.owner.moveSelectedRows(new SwapUpSource(this), new SwapUpTarget(this), true);
	}
}
