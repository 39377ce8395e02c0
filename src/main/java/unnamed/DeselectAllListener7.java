/*
 * Clears every row's check flag in the picker panel's table model when its action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener7 implements ActionListener
{
	final PrinterPickerPanel owner;

	DeselectAllListener7(PrinterPickerPanel a)
	{
		owner = a;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
	owner.tableModel.deselectAll();
}
}
