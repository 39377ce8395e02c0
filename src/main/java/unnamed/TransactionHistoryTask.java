/*
 * Fetches a RefreshableView for a card number on a worker thread via findShift. It leaves the view
 * in history, or the failure in error, for getDocument to read after the wait.
 */
package unnamed;

class TransactionHistoryTask implements Runnable {
    DetailedException error;
    RefreshableView history;
    private ProgressLogger latch;
    private String cardNo;
    final LoyaltyService owner;

    TransactionHistoryTask(LoyaltyService loyaltyService, final ProgressLogger progress, final String cardNo) {
        super();
        this.owner = loyaltyService;
        this.error = null;
        this.history = null;
        this.latch = null;
        this.cardNo = "";
        this.latch = progress;
        this.cardNo = cardNo;
    }
    
    @Override
    public void run() {
        try {
            this.history = this.owner.service.findShift(this.cardNo);
        }
        catch (DetailedException ex) {
            this.error = ex;
        }
        catch (RuntimeException ex2) {
            // Unchecked failures are wrapped so error has a single type; end() in finally still
            // runs.
            this.error = new DetailedException(ex2.getMessage(), ex2);
        }
        finally {
            this.latch.end();
        }
    }
}
