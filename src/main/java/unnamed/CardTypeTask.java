/*
 * Looks up an integer code for a card number on a worker thread. The caller reads result or error
 * once end() has been signalled from the finally block.
 */
package unnamed;

class CardTypeTask implements Runnable {
    DetailedException error;
    Integer result;
    private ProgressLogger latch;
    private String cardNo;
    final LoyaltyService owner;

    CardTypeTask(LoyaltyService loyaltyService, final ProgressLogger progress, final String cardNo) {
        super();
        this.owner = loyaltyService;
        this.error = null;
        this.result = null;
        this.latch = null;
        this.cardNo = "";
        this.latch = progress;
        this.cardNo = cardNo;
    }
    
    @Override
    public void run() {
        try {
            this.result = this.owner.service.findCode(this.cardNo);
        }
        catch (Exception ex) {
            // Any Exception, checked or unchecked, is wrapped so the caller sees one error type.
            this.error = new DetailedException(ex.getMessage(), ex);
        }
        finally {
            this.latch.end();
        }
    }
}
