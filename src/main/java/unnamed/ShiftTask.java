/*
 * Runs one periodic exchange cycle for a PcPos3Exchange. Each cycle checks the exchange directory
 * when a progress listener is set, then processes the sources, then ends and clears that listener.
 */
package unnamed;

class ShiftTask extends PeriodicExchangeThread {

    final PcPos3Exchange owner;

    ShiftTask(PcPos3Exchange owner, int sleepTime) {
        super(sleepTime);
        this.owner = owner;
    }

    @Override
    protected void performCycle() {
        // The thread starts in the superclass constructor, before owner is set.
        if (owner == null) {
            return;
        }
        try {
            if (owner.progressListener != null) {
                owner.checkExchangeDirectory();
            }

            // Runs even without a listener; an ExchangeException is printed and the cycle ends.
            owner.processSources();
        } catch (ExchangeException ex) {
            ex.printStackTrace();
        } finally {
            // Being in finally, the listener is ended and cleared even when processing throws, so
            // a listener set on the owner serves one cycle only.
            if (owner.progressListener != null) {
                owner.progressListener.end();
                owner.progressListener = null;
            }
        }
    }
}
