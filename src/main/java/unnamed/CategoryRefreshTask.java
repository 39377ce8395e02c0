/*
 * Runnable that, when run, re-sorts the object reached through refresher.owner.listener, using the
 * refresher it was built with.
 */
package unnamed;

class CategoryRefreshTask implements Runnable {

    final CategoryRefresher refresher;

    CategoryRefreshTask(CategoryRefresher newListener) {
        this.refresher = newListener;
    }

    @Override
    public void run() {
        refresher.owner.listener.sort();
    }

}
