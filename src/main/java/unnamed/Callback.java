/*
 * Implements the reminder listener with an empty onReminder, so a reminder triggers no action
 * here.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ReminderListener;

class Callback implements ReminderListener {

	final private PosBcHandler outer;

	Callback(PosBcHandler outer) {
		this.outer = outer;
	}

	@Override
	public void onReminder() {
	}

}
