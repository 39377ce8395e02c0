/*
 * Card session created by GlobsoftTerminal.startCardSession that never completes: isDone is always
 * false, close and setTimeout do nothing, and each getResult returns a new zero-valued
 * GlobsoftEmptyTotals.
 */
package unnamed;

class GlobsoftEmptyTransaction implements CardSession2 {

    final GlobsoftTerminal owner;

    GlobsoftEmptyTransaction(GlobsoftTerminal owner) {
        this.owner = owner;
    }

    @Override
    public void close() {
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public PromoSummary getResult() {
        return new GlobsoftEmptyTotals(owner);
    }

    @Override
    public void setTimeout(long timeout) {
    }
}
