/*
 * Reloads the station list, passing false, whenever the newly selected tab index equals the index
 * of the station tab, found by its localized title in the owner's tabs.
 */
package unnamed;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StationTabChangeListener implements ChangeListener {

    final DatabaseTabs owner;

    StationTabChangeListener(DatabaseTabs owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent evt) {
        int index = ((JTabbedPane) evt.getSource()).getSelectedIndex();
        if (index == owner.tabs.indexOfTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Stanowisko"))) {
            owner.stationPanel.loadStations(false);
        }
    }

}
