package unnamed;

/**
 * Runs one card read job on its own thread and keeps the service's count of running reads.
 */
class CardReadWorker implements Runnable {

    private final PimLoyaltyService service;
    private final CardReadJob job;

    CardReadWorker(final PimLoyaltyService service, final CardReadJob job) {
        this.service = service;
        this.job = job;
    }

    @Override
    public void run() {
        service.changeThreadCount(true);
        try {
            job.execute();
        } finally {
            service.changeThreadCount(false);
        }
    }
}
