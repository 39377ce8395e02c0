/*
 * Encodes text as a fixed-width field. The text is converted from UTF8 to LATINII, fitted with
 * StringUtils.fit to byteCount characters filled with spaces, and then turned into bytes. toString
 * returns the fitted text.
 */
package unnamed;

public class FixedStringField implements EposMessage {
	private final String text;
	private final byte[] data;
	final EposConnection connection;

	protected FixedStringField(EposConnection connection, String v, int byteCount) {
		this.connection = connection;
						
		// standardize text (padding any extra space and cutting overly sized)
		v = StringUtils.convert(v, Encoding.UTF8, Encoding.LATINII);
		text = StringUtils.fit(v, byteCount, byteCount, ' ');
		data = StringUtils.toBytes(text);		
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
