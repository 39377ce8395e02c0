/*
 * Keeps the host controller it was given; onReminder does nothing with it.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ReminderListener;

class HostDelegateCallback implements ReminderListener {

    final PostPisHostController host;

    HostDelegateCallback(PostPisHostController host) {
        this.host = host;
    }

    @Override
    public void onReminder() {
    }
}
