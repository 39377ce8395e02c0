/*
 * Marks every row of the picker panel's table model as selected when its action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener9 implements ActionListener
{
	final PrinterPickerPanel owner;

	SelectAllListener9(PrinterPickerPanel a)
	{
		owner = a;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
	owner.tableModel.selectAll();
}
}
