/*
 * Runnable that refreshes the holder's view when run.
 */
package unnamed;

class DeferredRefreshTask3 implements Runnable {
  final ProgressDialogHolder holder;
  
  DeferredRefreshTask3(ProgressDialogHolder holder) {
    this.holder = holder;
  }
  
  @Override
public void run() {
    this.holder.view.refresh();
  }
}
