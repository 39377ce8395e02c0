/*
 * Button listener that forwards every click to the window's showPosAdminDatabase method, ignoring
 * the event details.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPosAdminDatabaseListener implements ActionListener {

    final ExchangeWindow panel;

    ShowPosAdminDatabaseListener( ExchangeWindow panel ) {
	this.panel = panel;
    }

    public void actionPerformed( ActionEvent e ) {
	panel.showPosAdminDatabase();
    }
}
