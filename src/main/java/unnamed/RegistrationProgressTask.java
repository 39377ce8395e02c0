/*
 * Timer task that raises the percentage shown in the registration progress dialog by a fixed step
 * on each run.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Aktualizacja paska monitorującego postęp rejestracji karty.
 */
class RegistrationProgressTask extends TimerTask {
    int progress = 0;
    int step = 6;

    final CardRegistrationTask registration;

    RegistrationProgressTask(CardRegistrationTask registrationTask) {
        registration = registrationTask;
    }

    @Override
    public void run() {
        // The first runs report 6, 12, 18; once the counter is at least 100, each run reports 100
        // and leaves the counter unchanged.
        registration.progressDialog.reportProgress(ProgressUnit.PERCENT, progress >= 100 ? 100 : (progress += step), "");
    }
}
