/*
 * Callback for progress counts, typed messages and errors.
 */
package unnamed;

public interface ResultCallback {
  void onProgress(int current, int total);
  void onMessage(int type, String message);
  void onError(Exception e);
}
