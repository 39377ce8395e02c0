/*
 * Swing action that moves keyboard focus to the next component through the current keyboard focus
 * manager. The stored owner panel is not consulted.
 */
package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FocusNextAction
	extends AbstractAction
{
	final DocumentsPanel owner;
	
	FocusNextAction(DocumentsPanel owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
    {
		KeyboardFocusManager fm =
			KeyboardFocusManager.getCurrentKeyboardFocusManager();
		fm.focusNextComponent();
    }
}
