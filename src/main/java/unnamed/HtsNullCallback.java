/*
 * Reminder listener that keeps the module it was built for and ignores every onReminder call.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ReminderListener;

class HtsNullCallback implements ReminderListener {

    final HtsPosModule module;

    HtsNullCallback(HtsPosModule pModule) {
        module = pModule;
    }

    @Override
    public void onReminder() {
    }
}
