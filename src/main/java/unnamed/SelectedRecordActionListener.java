/*
 * Runs a RecordAction on the record in the table's selected row, and reports a missing selection
 * or a failed action through the panel's dialogs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * wykonuje akcje dla zaznaczonego rekordu
 * 
 */
class SelectedRecordActionListener implements ActionListener 
{
	final DocumentsPanel owner;
    final RecordAction	action;
	
	/** Utwórz SelectedRecordActionListener */
	SelectedRecordActionListener(
		DocumentsPanel owner,
		RecordAction action) 
	{
		super();
		this.owner = owner;
		this.action = action;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(
		ActionEvent ae) 
	{
		int selectedRow = owner.table.getSelectedRow();
		// -1 means no row is selected. The user gets a prompt, and the action is not run.
		if (selectedRow == -1)
		{
			owner.dialogs.showMessage(
				"Nie wybrano elementu",
				"Wybierz element wykazu");
			return;
		}
		try
		{
			// Uses the table row index directly as a record view index, so the table and the view
			// must list rows in the same order.
			action.perform(owner.recordView.getRecord(selectedRow));
		}
		catch (RecordActionException e) 
		{
			// Shows the exception's message under an empty title.
			owner.dialogs.showMessage("", e.getMessage());
		}
	}
}
