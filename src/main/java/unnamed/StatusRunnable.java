/*
 * Runs on the event dispatch thread and passes one progress value, with empty text, to the owner's
 * reporter, but only while the flag that the owner's begin sets is true.
 */
package unnamed;

class StatusRunnable implements Runnable {
  final ProgressUnit result;
  final int code;
  final EventQueueCallback owner;

  StatusRunnable(EventQueueCallback owner_, ProgressUnit pos, int progressId) {
    this.owner = owner_;
    this.result = pos;
    this.code = progressId;
  }

  @Override
  public void run() {
    if (this.owner.isAbortRequested()) {
      this.owner.source.reportProgress(this.result, this.code, "");
    }
  }
}
