/*
 * Button listener that forwards every click to the window's showPcMarketDatabase method, ignoring
 * the event details.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPcMarketDatabaseListener implements ActionListener {

    final ExchangeWindow panel;

    ShowPcMarketDatabaseListener( ExchangeWindow panel ) {
	this.panel = panel;
    }

    public void actionPerformed( ActionEvent e ) {
	panel.showPcMarketDatabase();
    }
}
