/*
 * Event-queue step after a list refresh. The listener is read again when this runs, so one removed
 * meanwhile is skipped; otherwise clearAll is called on it.
 */
package unnamed;

class ListRefreshNotifier implements Runnable {

    final ListRefreshTask2  task;

    ListRefreshNotifier( ListRefreshTask2 task ) {
      this.task = task;
    }

    @Override
	public void run() {

      if (task.owner.listener != null) {

          task.owner.listener.clearAll();
      }
    }
}
