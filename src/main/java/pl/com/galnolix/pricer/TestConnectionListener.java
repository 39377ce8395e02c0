/*
 * Holds only the ConfigFrame fixed at construction and calls its testConnection once for every
 * event its button fires.
 */
package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk testu polaczenia z baza.
 */
class TestConnectionListener implements ActionListener {
	final ConfigFrame owner;

	TestConnectionListener(ConfigFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.testConnection();
	}
}
