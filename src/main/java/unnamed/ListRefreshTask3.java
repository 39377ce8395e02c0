/*
 * Runnable that ProductGroupList posts to the event queue; it calls clearAll on the owner's
 * listener.
 */
package unnamed;

class ListRefreshTask3 implements Runnable {
    final ProductGroupList owner;

    ListRefreshTask3(ProductGroupList owner) {
        this.owner = owner;
    }

    public void run() {
        owner.listener.clearAll();
    }
}
