/*
 * Forwards every action event to the controller's lockAllDispensers, ignoring the event's
 * contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener3 implements ActionListener
{
    final DispenserPanel2 controller;

	PrimaryActionListener3(DispenserPanel2 controller)
	{
		this.controller=controller;
	}
	
	// blokuj 
	public void actionPerformed(ActionEvent e)
    {
		controller.lockAllDispensers();
    }
}
