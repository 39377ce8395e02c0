/*
 * Closes the shortcut list when its close button fires, by calling the panel's setModal, which
 * closes the view and resets the keyboard.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener24 implements ActionListener
{
    final KeyShortcutsPanel owner;

    CloseListener24(KeyShortcutsPanel owner)
    {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent evt) 
    {
    	try {
    		owner.setModal(true);//zamkniecie
		} catch (ProcessingException e) {
			e.printStackTrace();
		}
    }
}
