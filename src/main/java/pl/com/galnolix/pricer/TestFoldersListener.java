/*
 * Holds only the ConfigFrame fixed at construction and calls its testFolders once for every event
 * its button fires.
 */
package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk testu zapisu do katalogow Pricer.
 */
class TestFoldersListener implements ActionListener {
	final ConfigFrame owner;

	TestFoldersListener(ConfigFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.testFolders();
	}
}
