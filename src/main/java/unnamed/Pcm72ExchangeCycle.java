package unnamed;

/**
 * The periodic cycle of the PCM 7.2 exchange format session (DataExchangeFormatPcm72).
 */
class Pcm72ExchangeCycle extends PeriodicExchangeThread {

    final DataExchangeFormatPcm72 owner;

    Pcm72ExchangeCycle(DataExchangeFormatPcm72 owner, int sleepTime) {
        super(sleepTime);
        this.owner = owner;
    }

    /**
     * One exchange cycle. The listener is ended and cleared even when processing throws.
     */
    @Override
    protected void performCycle() {
        // The thread starts in the superclass constructor, before owner is set.
        if (owner == null) {
            return;
        }
        try {
            owner.processCycle();
        } finally {
            if (owner.progressListener != null) {
                owner.progressListener.end();
                owner.progressListener = null;
            }
        }
    }
}
