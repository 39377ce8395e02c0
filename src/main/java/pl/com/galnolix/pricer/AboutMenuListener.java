/*
 * Shows a modal information dialog over the owning frame with the program name and the version
 * from Launcher.getVersion() each time the About menu item fires.
 */
package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Menu "O programie": nazwa i wersja programu.
 */
class AboutMenuListener implements ActionListener {
	final LabelLinkerFrame owner;

	AboutMenuListener(LabelLinkerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		JOptionPane.showMessageDialog(owner, "Pricer - Linker etykiet\nwer. " + Launcher.getVersion(), "O programie",
				JOptionPane.INFORMATION_MESSAGE);
	}
}
