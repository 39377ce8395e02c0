/*
 * Resolves an integer id for a card number and account on a worker thread via findIdOrCreate. It
 * stores the id in result, or stores any Exception, wrapped, in error.
 */
package unnamed;

class CardTypeForAccountTask implements Runnable {
    DetailedException error;
    Integer result;
    private ProgressLogger latch;
    private String cardNo;
    private Integer account;
    final LoyaltyService owner;

    CardTypeForAccountTask(LoyaltyService loyaltyService, final ProgressLogger progress, final String cardNo, final Integer account) {
        super();
        this.owner = loyaltyService;
        this.error = null;
        this.result = null;
        this.latch = null;
        this.cardNo = "";
        this.latch = progress;
        this.cardNo = cardNo;
        this.account = account;
    }
    
    @Override
    public void run() {
        try {
            this.result = this.owner.service.findIdOrCreate(this.cardNo, this.account);
        }
        catch (Exception ex) {
            this.error = new DetailedException(ex.getMessage(), ex);
        }
        finally {
            // Called in finally so the thread waiting on this progress object is released even
            // when the lookup throws.
            this.latch.end();
        }
    }
}
