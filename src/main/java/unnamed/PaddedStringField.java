package unnamed;

public class PaddedStringField implements EposMessage {
	private final String text;
	private final byte[] data;
	final EposConnection connection;

	protected PaddedStringField(EposConnection connection, String v, int maxByteCount, int sizeFieldByteCount) {
		this.connection = connection;
		
		// standardizing text (padding any extra space and cutting overly sized)
		v = StringUtils.convert(v, Encoding.UTF8, Encoding.LATINII);
		String vtmp = StringUtils.fit(v, 0, maxByteCount, ' ');
		
		// preparing "size" field bytes
		byte[] sizeBytes = new byte[sizeFieldByteCount];
		int length = vtmp.length();
		byte[] textBytes = new byte[length];
		for(int i=0; i<sizeBytes.length; i++) {
			sizeBytes[i] = (byte)(0xFF & (length >> (i * 8))); 
		}
		
		// preparing final text bytes
		textBytes = StringUtils.toBytes(vtmp);
		data = StringUtils.concat(new byte[][]{sizeBytes, textBytes});
		
		// text identical to the one sent to EPOS
		String bsizes = "";
		for(int i=0; i<sizeFieldByteCount; i++) {
			bsizes += String.format("[0x%02X]", sizeBytes[i]);
		}
		text = " " + bsizes + "\"" + vtmp + "\"";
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
