/*
 * Handles the close button of CloseSessionEditor: for each table row it stores the text of the
 * chosen option as that row's comment, then closes the window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class CloseSessionSaveListener implements ActionListener
{
	final CloseSessionEditor editor;
	
	CloseSessionSaveListener(CloseSessionEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		for (int i = 0; i < editor.settingsModel.rowCount; i++)
		{
			ParamSpec spec = editor.settingsModel.getRow(i);
			
			// The combo index selects from spec.getOptions(), so each combo must list the options
			// in that order and have a selection.
			int index = ((JComboBox)editor.settingsModel.getComponentAt(i, 1)).getSelectedIndex();
			spec.setComment(spec.getOptions()[index]);
		}
	
		try
		{
			editor.setModal(true);
		}
		catch (ProcessingException e)
		{
			// The comments are already written when this prints.
			e.printStackTrace();
		}
	}
}
