/*
 * Answers each reminder by showing a frame message whose title and body are the same
 * NonFoodMessages string, looked up twice under one key.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ReminderListener;

class DailyReportNotifier implements ReminderListener {

    final MainAppFrame frame;

    DailyReportNotifier(MainAppFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onReminder() {
        frame.showMessage(NonFoodMessages.getInstance().getString("TMainAppFrame.Uwaga_wykonaj_raport_dobowy"),
                NonFoodMessages.getInstance().getString("TMainAppFrame.Uwaga_wykonaj_raport_dobowy"));
    }
}
