package pl.com.galnolix.pcpos7.application.main;

import unnamed.ChangeCallback;
import unnamed.SortDirection;
import unnamed.SortSpec;

/**
 * Forwards only clearAll (the change event) to a ChangeCallback; sort and field events are ignored.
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
    public void sort() {
    }

    @Override
    public void addField(String method) {
    }

    @Override
    public void removeField(String method) {
    }

    @Override
    public void addSortField(String method, SortDirection direction) {
    }

    // przekaż informację o zmianie do słuchacza
    @Override
    public void clearAll() {
        listener.onChange();
    }
}
