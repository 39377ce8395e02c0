/*
 * Passes a completion notice from a progress reporter on to its owning request as an abort
 * request.
 */
package unnamed;

class CallbackBridge implements CompletionCallback2 {
  final EventQueueCallback owner;

  CallbackBridge(EventQueueCallback owner_) {
    this.owner = owner_;
  }


  @Override
  public void onComplete() {
    owner.requestAbort();
  }
}
