/*
 * Callbacks telling a listener whether a buffer has reached capacity.
 */
package unnamed;

public interface BufferListener {
	void onBufferNotFull();

	void onBufferFull();
}
