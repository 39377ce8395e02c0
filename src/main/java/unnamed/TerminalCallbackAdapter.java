/*
 * Reminder listener returned by PositabTerminalAdapter.getReminder; it keeps its owner and ignores
 * every reminder.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ReminderListener;

class TerminalCallbackAdapter implements ReminderListener {

    final PositabTerminalAdapter owner;
    
    TerminalCallbackAdapter(final PositabTerminalAdapter value) {
        this.owner = value;
    }

    @Override
    public void onReminder() {
        // nothing to do
    }
}
