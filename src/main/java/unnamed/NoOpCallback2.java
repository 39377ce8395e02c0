/*
 * ReminderListener that keeps a reference to its SalesController, but whose onReminder callback
 * does nothing.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ReminderListener;

class NoOpCallback2 implements ReminderListener {

    final SalesController owner;

    NoOpCallback2(SalesController owner) {
        this.owner = owner;
    }

    @Override
    public void onReminder() {
    }
}
