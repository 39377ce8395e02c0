/*
 * Lets the user set one parameter's keyboard shortcut from its table row: opens a shortcut dialog
 * with the current shortcut and name, then stores the result in the parameter's comment.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * edycja/nadanie skrotu klawiaturowego
 *
 */
class EditShortcutListener implements ActionListener
{
	final KeyShortcutsPanel owner;
	private ParamSpec paramSpec;
	
	EditShortcutListener(KeyShortcutsPanel owner,ParamSpec paramSpec)
	{
		this.owner = owner;
		this.paramSpec = paramSpec;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) 
	{
    /*
     * skrot klawiaturowy przechowywany jest w komentarzu parametru
     */
		ShortcutDialog dialog = new ShortcutDialog(owner.host, this.paramSpec.getComment(),this.paramSpec.getValue());
		
		this.owner.host.showTabDialog(dialog,true);
		
		// The dialog's result replaces whatever comment the parameter held, even when unchanged.
		this.paramSpec.setComment( dialog.getShortcut() );
	}
}
