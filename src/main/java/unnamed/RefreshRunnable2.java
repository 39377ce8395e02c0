/*
 * Runnable that re-enables the panel's host and then lays the host out again.
 */
package unnamed;

class RefreshRunnable2 implements Runnable {

    final PriceCheckPanel owner;

    RefreshRunnable2(PriceCheckPanel aThis) {
        this.owner = aThis;
    }

    @Override
    public void run(){
        owner.host.setEnabled(true);
        owner.host.relayout();
    }
}
