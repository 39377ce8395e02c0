/*
 * Callback interface with a single method that takes no arguments and returns nothing, used to
 * signal that an operation has finished.
 */
package unnamed;

public interface CompletionCallback {

  void onComplete();
}
