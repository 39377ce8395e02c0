/*
 * Holds a name, twenty-three numeric values and a note, and renders them either as a fixed-width
 * serial frame or as a semicolon-separated line, depending on the channel type. Values print as
 * whole numbers rounded half up in both forms. Any other channel type gets an empty packet.
 */
package unnamed;

public class SummaryRecord implements FrameConverter {
	public String name;
	public double value1;
	public double value2;
	public double value3;
	public double value4;
	public double value5;
	public double value6;
	public double value7;
	public double value8;
	public double value9;
	public double value10;
	public double value11;
	public double value12;
	public double value13;
	public double value14;
	public double value15;
	public double value16;
	public double value17;
	public double value18;
	public double value19;
	public double value20;
	public double value21;
	public double value22;
	public double value23;
	public String note;

	@Override
	public EcrPacket buildMessage(ChannelType type) {
		if(type == ChannelType.SERIAL_PORT) {
			// The name has no width, so every later offset moves with its length. The numeric
			// columns total 410 characters (value12 to value15 and value19 take 10, the rest 20),
			// then the note takes 10. A 4-letter name gives 2 + 4 + 410 + 10 = 426 characters when
			// all values fit.
			String data = String.format("%s%s%s%20.0f%20.0f%20.0f%20.0f%20.0f"
					+ "%20.0f%20.0f%20.0f%20.0f%20.0f"
					+ "%20.0f%10.0f%10.0f%10.0f%10.0f%20.0f"
					+ "%20.0f%20.0f%10.0f%20.0f%20.0f"
					+ "%20.0f%20.0f%10s",
					"D", "o", name,
					value1, value2, value3, value4, value5,
					value6, value7, value8, value9, value10,
					value11, value12, value13, value14, value15, value16,
					value17, value18, value19, value20, value21,
					value22, value23, note); 
			return new EcrPacket(BitSetCodec.encode(data, true));
		} else if(type == ChannelType.FTP_MANAGER) {
			// The line has no leading D and starts "o;" then the name, for example "o;ABC;". Each
			// field, the note included, ends with a semicolon.
			String id = String.format("%s;%s;%.0f;%.0f;%.0f;%.0f;%.0f;"
					+ "%.0f;%.0f;%.0f;%.0f;%.0f;"
					+ "%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;"
					+ "%.0f;%.0f;%.0f;%.0f;%.0f;"
					+ "%.0f;%.0f;%s;",
					"o", name,
					value1, value2, value3, value4, value5,
					value6, value7, value8, value9, value10,
					value11, value12, value13, value14, value15, value16,
					value17, value18, value19, value20, value21,
					value22, value23, note);
			return new EcrPacket(id, true);
		}
		// Any channel type other than these two gets an empty packet.
		return new EcrPacket();
	}
}
