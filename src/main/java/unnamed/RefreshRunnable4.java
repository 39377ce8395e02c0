/*
 * Runnable that asks the application's main window to refresh when run.
 */
package unnamed;

class RefreshRunnable4 implements Runnable {

    @Override
    public void run() {
        ApplicationContext.getMainWindow().refresh();
    }

    RefreshRunnable4(RefreshTask owner) {
        this.owner = owner;
    }

    final RefreshTask owner;
}
