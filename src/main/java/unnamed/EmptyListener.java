/*
 * ReminderListener that ignores every reminder; the owner it keeps is never used.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ReminderListener;

class EmptyListener implements ReminderListener {
    final CashierScreen owner;

    EmptyListener(CashierScreen owner){
        this.owner = owner;
    }

    @Override public void onReminder() {
    }
}
