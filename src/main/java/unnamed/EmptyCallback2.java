/*
 * Reminder listener whose onReminder does nothing; it only keeps the handler passed to it.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ReminderListener;

class EmptyCallback2 implements ReminderListener {

    final NcrPosHandler owner;

    EmptyCallback2(NcrPosHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onReminder() {
    }
}
