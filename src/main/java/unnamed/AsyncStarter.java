/*
 * When run, makes the given listener visible and then activates it; the owner is only stored.
 */
package unnamed;

class AsyncStarter implements Runnable {
   final Listener task;
   final BaseMainAppFrame owner;

   AsyncStarter(BaseMainAppFrame owner, Listener task) {
      this.owner = owner;
      this.task = task;
   }

   @Override
   public void run() {
      this.task.setVisible(true);
      this.task.activate();
   }
}
