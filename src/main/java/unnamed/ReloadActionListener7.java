/*
 * Reloads the MagneticReaderConfigTab on each action by passing the tab's own configStore field
 * back into its loadSettings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener7 implements ActionListener
{
	final LocalConfigDialog parent;

	final MagneticReaderConfigTab owner;

	ReloadActionListener7(MagneticReaderConfigTab tab, LocalConfigDialog dialog)
	{
		owner = tab;
		parent = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		owner.loadSettings(owner.configStore);
	}
}
