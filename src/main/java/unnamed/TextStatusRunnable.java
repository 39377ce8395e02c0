/*
 * Does the same as the plain status runnable but carries a message: on the event dispatch thread
 * it passes the progress value and its text to the owner's reporter, only while the owner's flag
 * is set.
 */
package unnamed;

class TextStatusRunnable implements Runnable {
  final ProgressUnit result;
  final int code;
  final String text;
  final EventQueueCallback owner;

  TextStatusRunnable(EventQueueCallback owner_, ProgressUnit pos, int progressId, String text_) {
    this.owner = owner_;
    this.result = pos;
    this.code = progressId;
    this.text = text_;
  }

  @Override
  public void run() {
    if (this.owner.isAbortRequested()) {
      this.owner.source.reportProgress(this.result, this.code, this.text);
    }
  }
}
