/*
 * Forwards every action event to the controller's unlockAllDispensers, ignoring the event's
 * contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener4 implements ActionListener
{
    final DispenserPanel2 controller;

	SecondaryActionListener4(DispenserPanel2 controller)
	{
		this.controller=controller;
	}
	
	// odblokuj
	public void actionPerformed(ActionEvent e)
    {
		controller.unlockAllDispensers();
    }
}
