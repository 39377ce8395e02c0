/*
 * Asks the owning browser to show the details of the current event. Any exception thrown is logged
 * at SEVERE through the context's logger with a localized message, so it does not propagate from
 * this listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class ShowEventDetailsListener implements ActionListener {

    final MonitorEventBrowser owner;

    ShowEventDetailsListener(MonitorEventBrowser browser) {
        super();

        owner = browser;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            owner.showDetails();
        } catch (Exception exception) {
            owner.context.getLogger().log(Level.SEVERE, UiMessages2.getInstance().getString("TVEMonBrowser.Blad_podczas_proby_wyswietlenia_szczegolow_zdarzenia"), exception);
        }
    }

}
