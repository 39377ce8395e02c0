/*
 * Commits any open cell edit in the editor's table, reloads the data from file, and then returns
 * focus to the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableEditStopListener implements ActionListener
{
	final ParamConfigEditor owner;

	TableEditStopListener(ParamConfigEditor editor)
	{
		owner = editor;
	}

	public void actionPerformed(ActionEvent event)
	{
		if (owner.m_table.isEditing())
		{
			owner.m_table.getCellEditor().stopCellEditing();
		}
		owner.loadFromFile();
		owner.m_table.requestFocus();
	}
}
