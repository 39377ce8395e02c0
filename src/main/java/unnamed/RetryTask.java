package unnamed;

/**
 * One run of the retry schedule: repeats the import and, once a run ends without an error, cancels
 * the schedule. A failure is only logged by the import, so the next run still comes 10 minutes
 * later.
 */
class RetryTask implements Runnable {

    final RateImporter owner;

    RetryTask(RateImporter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.importRates(true);
        } catch (Throwable cause) {
            // A task that throws would end the fixed-rate schedule, so the error stays here.
            return;
        }
        owner.cancelSchedule();
    }
}
