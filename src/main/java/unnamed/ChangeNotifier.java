package unnamed;

/**
 * Runs on the table's notifier thread: tells every listener captured at the time of the change
 * that the table's data changed.
 */
class ChangeNotifier implements Runnable {

    final DataTableImpl table;

    private final Refreshable3[] listeners;

    ChangeNotifier(DataTableImpl table, Refreshable3[] listeners) {
        this.table = table;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].flush();
        }
    }
}
