/*
 * Reads one account's balance from the loyalty service's getBalance call and leaves either the
 * balance or the failure in its fields. The progress logger's end call is in finally, so it runs
 * on success and on every failure.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Worker that reads a customer account's balance through the service's getBalance call.
 */
class AccountBalanceTask implements Runnable {
    DetailedException error;
    INumber balance;
    private ProgressLogger latch;
    private int accountId;
    final LoyaltyService owner;

    AccountBalanceTask(LoyaltyService loyaltyService, final ProgressLogger progress, final int accountId) {
        super();
        this.owner = loyaltyService;
        this.error = null;
        this.balance = null;
        this.latch = progress;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        try {
            this.balance = this.owner.service.getBalance(this.accountId);
        }
        catch (DetailedException ex) {
            this.error = ex;
        }
        catch (RuntimeException ex2) {
            // Runtime failures are wrapped so that error always holds a DetailedException.
            this.error = new DetailedException(ex2.getMessage(), ex2);
        }
        finally {
            this.latch.end();
        }
    }
}
