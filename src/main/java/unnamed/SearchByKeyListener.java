/*
 * Starts the panel's key search when its button fires, without first stopping a cell edit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchByKeyListener implements ActionListener
{
    final KeyShortcutsPanel owner;
    
    SearchByKeyListener(KeyShortcutsPanel owner)
    {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent evt) 
    {
    	
    	owner.searchByKey();
    }
}
