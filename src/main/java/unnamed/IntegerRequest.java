/*
 * An int request field, encoded by StringUtils.intToBytes into fixedByteSize bytes. The text form
 * shows decimal and eight-digit hex, so 255 logs as "255, 0x000000FF".
 */
package unnamed;

public class IntegerRequest implements EposMessage {

	private final String text;
	private final byte[] data;
	final EposConnection connection;

	protected IntegerRequest(EposConnection connection, int v, int fixedByteSize) {
		this.connection = connection;						
		text = String.format("%1$d, 0x%1$08X", v);		
		data = StringUtils.intToBytes(v, fixedByteSize);
	}

	@Override
	public byte[] getBytes() {
		return data;
	}

	@Override
	public String toString() {
		return text;
	}
}
