/*
 * Reloads LocalConfPanel2's widgets from its store on each action, replacing unsaved edits; the
 * stored dialog is not used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshParamsListener implements ActionListener
{
	final LocalConfigDialog parent;

	final LocalConfPanel2 owner;

	RefreshParamsListener(LocalConfPanel2 owner, LocalConfigDialog parent)
	{
		this.owner = owner;
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent event)
	{
		this.owner.loadSettings();
	}
}
