/*
 * Runs when the custom profile radio button is chosen. It makes every column-1 combo editable
 * again, but keeps row 5 disabled while row 2 shows index 3, the same rule buildProfilePanel
 * applies.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class CloseProfileListener implements ActionListener
{
	final CloseSessionEditor editor;
	
	CloseProfileListener(CloseSessionEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
    {
		for (int j = 0; j < editor.settingsModel.rowCount; j++)
			((JComboBox)editor.settingsModel.getComponentAt(j,1)).setEnabled(true);
		
		if (((JComboBox)editor.settingsModel.getComponentAt(2,1)).getSelectedIndex() == 3)
    		((JComboBox)editor.settingsModel.getComponentAt(5,1)).setEnabled(false);
    }
}
