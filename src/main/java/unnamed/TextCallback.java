/*
 * Callback that receives a text string on accept and on reject.
 */
package unnamed;

public interface TextCallback {

  public void onAccept(String text);

  public void onReject(String text);
}
