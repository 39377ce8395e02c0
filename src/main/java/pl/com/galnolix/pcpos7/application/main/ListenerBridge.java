package pl.com.galnolix.pcpos7.application.main;

import unnamed.ChangeCallback;
import unnamed.SortDirection;
import unnamed.SortSpec;

/**
 * Forwards only change events to a ChangeCallback; reset, column and sort events are ignored.
 */
class ListenerBridge implements SortSpec {

    final ChangeCallback listener;

    final RecordTableAdapter owner;

    ListenerBridge(RecordTableAdapter owner, ChangeCallback listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onColumnAdded(String method) {
    }

    @Override
    public void onColumnRemoved(String method) {
    }

    @Override
    public void onColumnSorted(String method, SortDirection direction) {
    }

    // przekaż informację o zmianie do słuchacza
    @Override
    public void onChanged() {
        listener.changed();
    }
}
