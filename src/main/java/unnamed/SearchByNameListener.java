/*
 * Starts the name search from its button: ends any running cell edit first, calls the panel's
 * search, then returns focus to the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchByNameListener implements ActionListener
{
    final KeyShortcutsPanel owner;
    
    SearchByNameListener(KeyShortcutsPanel owner)
    {
        this.owner = owner;
    }
    
    @Override
	public void actionPerformed(ActionEvent evt) 
    {
    	if(owner.table.isEditing()){
    		owner.table.getCellEditor().stopCellEditing();
    	}
    	
    	owner.searchByName();
    	this.owner.table.requestFocus();
    	
    }
}
