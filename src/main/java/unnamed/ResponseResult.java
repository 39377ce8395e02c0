/*
 * Result of parseResponse: a success flag plus the payload, which is empty on failure.
 */
package unnamed;

class ResponseResult {
	public final boolean success;
	public final byte[] data;
	final EposConnection connection;

	ResponseResult(EposConnection connection, boolean success, byte[] data) {
		this.connection = connection;
		this.success = success;
		this.data = data;
	}
}
