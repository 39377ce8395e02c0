/*
 * Passed to DatabaseSettingsPanel; enables or disables the station tab found by its localized
 * title, and does nothing when no tab has that title.
 */
package unnamed;

class StationTabEnabler implements ToggleListener3 {

    final DatabaseTabs owner;

    StationTabEnabler(DatabaseTabs owner) {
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
