package unnamed;

/**
 * Told when the main window's set of tabs changes.
 */
interface TabsListener {

    void tabsChanged();
}
