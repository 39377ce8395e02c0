/*
 * A length-prefixed numeric field. It takes the bytes of StringUtils.intToBytes(v, 0), caps them,
 * and puts before them a little-endian length field of sizeFieldByteCount bytes.
 */
package unnamed;

public class NumericField implements EposMessage {
	private final String text;
	private final byte[] data;
	final EposConnection connection;

	protected NumericField(EposConnection connection, int v, int maxByteCount, int sizeFieldByteCount) {
		this.connection = connection;
		
		byte[] bytes = StringUtils.intToBytes(v, 0);
		// At most half of maxByteCount bytes are kept; for example, maxByteCount 8 keeps 4 bytes.
		// A 3-byte value with a 1-byte size field is sent as 0x03 followed by those 3 bytes.
		int textLength = maxByteCount / 2;
		if(bytes.length > textLength) {
			bytes = StringUtils.copyRange(bytes, 0, textLength);
		}
		
		// preparing "size" field bytes
		byte[] sizeBytes = new byte[sizeFieldByteCount];
		int length = bytes.length;
		for(int i=0; i<sizeBytes.length; i++) {
			sizeBytes[i] = (byte)(0xFF & (length >> (i * 8))); 
		}
		
		// preparing field bytes
		data = StringUtils.concat(new byte[][]{sizeBytes, bytes});
		text = String.format("%1$d, 0x%1$08X", v);		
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
