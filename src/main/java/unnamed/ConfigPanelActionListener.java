/*
 * Restores the log settings panel to its defaults whenever its action fires; the event is not
 * inspected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigPanelActionListener implements ActionListener {

    final LogSettingsPanel owner;

    ConfigPanelActionListener( LogSettingsPanel owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        owner.restoreDefaults();
    }
}
