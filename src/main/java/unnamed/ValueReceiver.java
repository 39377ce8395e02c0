/*
 * Callback that receives a pair of text values in one call.
 */
package unnamed;

public abstract interface ValueReceiver {
	abstract void accept(String first, String second);
}
