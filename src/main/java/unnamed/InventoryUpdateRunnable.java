/*
 * Runs on its own thread for InventoryAcceptAction and passes the progress task to the document
 * controller's setCompletion.
 */
package unnamed;

/**
 * Worker that submits the inventory document and records, instead of throwing, any DocumentException.
 */
class InventoryUpdateRunnable implements Runnable {
  private AwaitableProgress task;
  private DocumentException failure;
  final InventoryAcceptAction owner;

  public DocumentException getFailure() {
    return failure;
  }

  public InventoryUpdateRunnable(InventoryAcceptAction owner, AwaitableProgress task) {
    this.owner = owner;
    failure = null;
    this.task = task;
  }

  @Override
  public void run() {
    try {
      owner.owner.documentController.setCompletion(task);
    }
    catch (DocumentException ex) {
      ex.printStackTrace();
      failure = ex;
    }
    // end runs whether or not setCompletion failed, so the awaited panel is ended in both cases;
    // read getFailure only after that.
    task.end();
  }
}
