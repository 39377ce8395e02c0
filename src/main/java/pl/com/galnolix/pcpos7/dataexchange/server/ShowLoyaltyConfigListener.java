/*
 * Button listener that forwards every click to the window's showLoyaltyConfig method, ignoring the
 * event details.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowLoyaltyConfigListener implements ActionListener {

    final ExchangeWindow panel;

    ShowLoyaltyConfigListener( ExchangeWindow panel ) {
	this.panel = panel;
    }

    public void actionPerformed( ActionEvent e ) {
	panel.showLoyaltyConfig();
    }
}
