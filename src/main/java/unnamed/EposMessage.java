/*
 * The bytes of one request part, which exchange concatenates in order.
 */
package unnamed;

public interface EposMessage {
	public byte[] getBytes(); 
}
