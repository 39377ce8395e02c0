/*
 * Passed to RemoteDbPanel; enables or disables the station tab found by its localized title, and
 * does nothing when that tab is absent.
 */
package unnamed;

class StationTabEnablerAlt implements ToggleListener3 {

    final DatabaseTabs owner;

    StationTabEnablerAlt(DatabaseTabs owner) {
        this.owner = owner;
    }

    @Override
    public void onToggle(boolean flag) {
        final int index = owner.tabs.indexOfTab(MessagesBundle2.getInstance().getString("TDatabaseTabs.Stanowisko"));
        if (index < 0) {
            return;
        }
        owner.tabs.setEnabledAt(index, flag);
    }

}
