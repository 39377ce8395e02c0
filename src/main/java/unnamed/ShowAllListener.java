/*
 * Show-all button handler: ends any cell edit, clears the panel's filter through refreshTable so
 * every shortcut shows again, then focuses the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAllListener implements ActionListener
{
    final KeyShortcutsPanel owner;
    
    ShowAllListener(KeyShortcutsPanel owner)
    {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent evt) 
    {
    	if(owner.table.isEditing()){
    		owner.table.getCellEditor().stopCellEditing();
    	}
    		
    	owner.refreshTable();
    	
    	this.owner.table.requestFocus();
    }
}
