/*
 * Button listener that forwards every click to the window's showChainServer method, ignoring the
 * event details.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowChainServerListener implements ActionListener {

    final ExchangeWindow panel;

    ShowChainServerListener( ExchangeWindow panel ) {
	this.panel = panel;
    }

    public void actionPerformed( ActionEvent e ) {
	panel.showChainServer();
    }
}
