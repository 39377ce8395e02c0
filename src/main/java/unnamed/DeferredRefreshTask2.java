/*
 * Runnable that, when run, calls exitProgram(true) on the owning main frame.
 */
package unnamed;

class DeferredRefreshTask2 implements Runnable {

    @Override
    public void run() {
     owner.exitProgram(true);
    }

    final MainAppFrame owner;
    DeferredRefreshTask2(final MainAppFrame owner)
    {
        this.owner = owner;
    }
}
