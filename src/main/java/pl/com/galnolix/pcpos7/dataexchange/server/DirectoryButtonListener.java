/*
 * Forwards each click of the directory button to the panel's chooseDirectory, which opens a
 * chooser and fills the path field when the user approves.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectoryButtonListener implements ActionListener {
    final ExchangeWindow owner;
    final ExchangeDirectoryPanel panel;

    DirectoryButtonListener(ExchangeDirectoryPanel panel, ExchangeWindow owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        panel.chooseDirectory();
    }
}
