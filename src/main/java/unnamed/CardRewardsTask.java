/*
 * Runs a card-reward lookup on a worker thread and hands back either an array of Discountable or a
 * DetailedException through package-visible fields. LoyaltyService starts it, waits on the
 * progress object and then reads rewards or error. Because end() sits in the finally block, the
 * waiting caller is released whether the lookup succeeds or fails.
 */
package unnamed;

class CardRewardsTask implements Runnable {
    DetailedException error;
    Discountable[] rewards;
    private ProgressLogger latch;
    private String cardNo;
    private Integer account;
    private boolean active;
    final LoyaltyService owner;

    CardRewardsTask(LoyaltyService loyaltyService, final ProgressLogger progress, final String cardNo) {
        super();
        this.owner = loyaltyService;
        this.error = null;
        this.rewards = null;
        this.latch = null;
        this.latch = progress;
        this.cardNo = cardNo;
    }
    
    CardRewardsTask(LoyaltyService loyaltyService, final ProgressLogger progress, final String cardNo, final Integer account, final boolean active) {
        super();
        this.owner = loyaltyService;
        this.error = null;
        this.rewards = null;
        this.latch = null;
        this.latch = progress;
        this.cardNo = cardNo;
        this.account = account;
        this.active = active;
    }
    
    @Override
    public void run() {
        try {
            FieldAccessor[] cds;
            // The three-argument constructor leaves account null, so only the five-argument form
            // with a non-null account reaches findByNameAndSize.
            if (this.account != null) {
                cds = this.owner.service.findByNameAndSize(this.cardNo, this.account, this.active);
            }
            else {
                cds = this.owner.service.findByName(this.cardNo);
            }
            this.rewards = new Discountable[cds.length];
            for (int i = 0; i < cds.length; ++i) {
                // Each returned row becomes one PermanentDiscount, so rewards has exactly one
                // entry per row.
                this.rewards[i] = new PermanentDiscount(this.owner, cds[i]);
            }
        }
        catch (DetailedException de) {
            this.error = de;
        }
        catch (RuntimeException re) {
            this.error = new DetailedException(re.getMessage(), re);
        }
        finally {
            this.latch.end();
        }
    }
}
