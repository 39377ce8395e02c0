package pl.com.galnolix.pcpos7.application.main;

public interface ReminderListener {
    /**
     * Called on the reminder thread, not the Swing event thread.
     */
    void onReminder();
}
