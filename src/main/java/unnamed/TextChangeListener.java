/*
 * Listens to the multiplier field's document and, for any insert, removal or attribute change,
 * queues a SyncSelectionRunnable on the Swing event queue instead of touching the table during the
 * event.
 */
package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextChangeListener implements DocumentListener {
    final MultiplierSelectionPanel owner;

    TextChangeListener(MultiplierSelectionPanel owner) {
        this.owner = owner;
    }

    private void scheduleSync() {
        // Deferring is needed because the runnable may call setText, and Swing does not allow a
        // document to be changed from inside its own listener notification.
        SwingUtilities.invokeLater(new SyncSelectionRunnable(this));
    }

    @Override
    public void removeUpdate(DocumentEvent docEvent) {
        scheduleSync();
    }

    @Override
    public void insertUpdate(DocumentEvent docEvent) {
        scheduleSync();
    }

    @Override
    public void changedUpdate(DocumentEvent docEvent) {
        scheduleSync();
    }
}
