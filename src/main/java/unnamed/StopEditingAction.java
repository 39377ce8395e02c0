/*
 * Toggles cell editing in the picker panel's table: it stops an edit in progress through the
 * editor of the selected cell, or else runs the table's startEditing action with the same event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StopEditingAction extends AbstractAction
{
	final PrinterPickerPanel owner;
	
	StopEditingAction(PrinterPickerPanel a)
	{
		owner = a;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{ 
		if (owner.table.isEditing()) 
			owner.table.getCellEditor( 
					owner.table.getSelectedRow(), 
					owner.table.getSelectedColumn() 
			).stopCellEditing(); 
		else 
			owner.table.getActionMap().get( 
					"startEditing"
			).actionPerformed(e); 
	} 
};
