/*
 * Callback that receives a single message as a string.
 */
package unnamed;

public interface MessageHandler {

	public void onMessage( String message );
  
}
