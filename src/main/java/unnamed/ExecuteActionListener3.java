/*
 * Runs a RefreshRunnable on a new background thread for each action event, keeping that work off
 * the Swing event thread.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener3 implements ActionListener {

	final PrinterPickerPanel owner;

	ExecuteActionListener3(PrinterPickerPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new Thread(new RefreshRunnable(this)).start();
	}

}
