package pl.com.galnolix.pcpos7.application.main;

import unnamed.DateException;
import unnamed.CalendarDate;
import unnamed.PageCursor;
import unnamed.DateFactory;
import unnamed.ShiftException;
import unnamed.StringUtils;

/**
 * Starts a background thread, but only when the session manager has the fiscal-report reminder
 * switched on. The thread wakes every configured number of minutes and calls the listener when the
 * current time lies strictly inside the configured start-stop window and the date read from the
 * database does not compare equal to the current date. Nothing is started when the schedule is
 * off, the window string has 6 or fewer characters, the interval is not positive, or the window
 * cannot be parsed.
 */
public class FiscalReportReminder {
    /** if the time window is set, starts a daemon thread that at a predefined
     * interval notifies the listener as long as current time is within the window
     * and the last fiscal report date differs from the current date. */
    public static void startFiscalReminder(final ReminderListener reminder) {
        
        if (!MainApplication.getSessionManager().isFiscalReportReminderScheduleOn())
            return;

        final String window = MainApplication.getSessionManager().getFiscalReportReminderScheduleTimeStartStop();
        // The setting is in minutes and is turned into milliseconds for sleep; e.g. 15 gives 15 *
        // 60 * 1000 = 900000.
        final int interval = MainApplication.getSessionManager().getFiscalReportReminderInterval() * 60 * 1000;

        Thread thread = null;
        if ((window.length() > 6) && (interval > 0))
            try {
                final PageCursor windowCursor = DateFactory.createTimeWindow(window);
                // The loop sleeps before its first check, so the earliest reminder comes one full
                // interval after the thread starts.
                thread = new Thread(() -> {
                    while (true) {
                        StringUtils.sleep(interval);
                        //
                        CalendarDate now = DateFactory.now();
                        // Each pass starts from fresh current-time objects and sets the window's
                        // values into them, so the bounds are rebuilt against the moment of that
                        // pass.
                        CalendarDate beginTime = DateFactory.now();
                        CalendarDate endTime = DateFactory.now();
                        try {
                            beginTime.setYmdChecked(windowCursor.getPosition(), windowCursor.getSize(), 0);
                            endTime.setYmdChecked(windowCursor.getPageCount(), windowCursor.getPageIndex(), 0);
                        } catch (DateException e) {
                            e.printStackTrace();
                        }
                        if (endTime.compareDates(beginTime) < 0)
                            endTime.setYear(1);
                        //
                        if (now.compareDates(beginTime) > 0 &&
                            now.compareDates(endTime) < 0)
                            try {
                                CalendarDate lastReportDate = MainApplication.getDatabase().getDiscounts().getTotal();
                                if (lastReportDate.compareDates(now.copy()) != 0 )
                                    reminder.onReminder();
                            } catch (ShiftException | DateException e) {
                                e.printStackTrace();
                            }
                    }
                });
            } catch (DateException ex) {
                ex.printStackTrace();
            }
        if (thread == null)
            return;
        // As a daemon the thread does not keep the JVM running once the other threads have ended.
        thread.setDaemon(true);
        thread.setName("FiscalReportReminder");
        thread.start();
    }
}
