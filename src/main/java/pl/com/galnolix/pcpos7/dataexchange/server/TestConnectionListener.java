package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sprawdza czy mo¿na nawi¹zaæ po³aczenie z baz¹ danych o podanych
 * parametrach
 */
class TestConnectionListener implements ActionListener {

    /**
     * Calls the panel's connection test; the stored window is not used when handling the action.
     */
    final DatabaseConnectionPanel panel;
    final ExchangeWindow owner;

    TestConnectionListener( DatabaseConnectionPanel panel, ExchangeWindow owner ) {
	this.panel = panel;
	this.owner = owner;
    }

    public void actionPerformed( ActionEvent e ) {
	panel.testConnection();
    }
}
