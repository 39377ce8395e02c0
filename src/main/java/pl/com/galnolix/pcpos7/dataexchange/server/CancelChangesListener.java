/*
 * Button listener that discards unsaved form edits by calling populateFields with the panel's own
 * settings object, so every field is refilled from the stored values.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wyœwietla ostatnio zapamiêtane parametry
 *
 */
class CancelChangesListener implements ActionListener {

    final ExchangeWindow owner;
    final DatabaseConnectionPanel panel;

    CancelChangesListener( DatabaseConnectionPanel panel, ExchangeWindow owner ) {
	this.panel = panel;
	this.owner = owner;
    }

    public void actionPerformed( ActionEvent e ) {
	panel.populateFields( panel.settings );
    }
}
