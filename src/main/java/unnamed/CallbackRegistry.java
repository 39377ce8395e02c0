/*
 * Lets a MessageHandler be registered for messages on a named channel.
 */
package unnamed;

public interface CallbackRegistry {

	public void subscribe( String channel, MessageHandler handler );
  
}
