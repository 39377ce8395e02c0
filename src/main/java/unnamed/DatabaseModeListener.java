/*
 * Called by DatabaseTabs.notifyModeChanged with the newly applied database mode.
 */
package unnamed;

interface DatabaseModeListener {

    void onModeChanged(DbType type);
}
