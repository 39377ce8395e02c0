/*
 * A callback run on the fiscal report reminder thread; any of its checked exceptions are caught
 * and printed there.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.DateException;
import unnamed.ShiftException;


public interface ReminderListener {
    void onReminder() throws DateException, ShiftException;
}
