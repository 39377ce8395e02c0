/*
 * Holds two texts, two amounts, six counts and two ratios, and renders them either as a
 * fixed-width serial frame or as a semicolon-separated line, depending on the channel type.
 */
package unnamed;

public class CompactRecord implements FrameConverter {
	public String firstText;
	public String secondText;
	public double firstAmount;
	public double secondAmount;
	public int firstCount;
	public int secondCount;
	public int thirdCount;
	public int fourthCount;
	public int fifthCount;
	public int sixthCount;
	public double firstRatio;
	public double secondRatio;

	@Override
	public EcrPacket buildMessage(ChannelType type) {
		if(type == ChannelType.SERIAL_PORT) {
			// Widths are minimums: text is right-aligned and never cut. With every value in range
			// the frame is 375 characters, and a longer value shifts every later column. %.0f
			// rounds half up, so 1234.5 becomes 1235.
			String data = String.format("%s%s%1s%140s%140s%20.0f%20.0f%5d%5d%5d%5d%1d%1d%10.0f%20.0f",
					"D", "u", "6",
					firstText, secondText,
					firstAmount, secondAmount,
					firstCount, secondCount,
					thirdCount, fourthCount,
					fifthCount, sixthCount,
					firstRatio, secondRatio);
			return new EcrPacket(BitSetCodec.encode(data, true));
		} else if(type == ChannelType.FTP_MANAGER) {
			// Uses no widths and no leading D, so the line begins "u;6;" and every field, the last
			// included, ends with a semicolon.
			String id = String.format("%s;%s;%s;%s;%.0f;%.0f;"
					+ "%d;%d;%d;%d;%d;%d;%.0f;%.0f;",
					"u", "6",
					firstText, secondText,
					firstAmount, secondAmount,
					firstCount, secondCount,
					thirdCount, fourthCount,
					fifthCount, sixthCount,
					firstRatio, secondRatio);
			return new EcrPacket(id, true);
		}
		// Any channel type other than these two gets an empty packet.
		return new EcrPacket();
	}
}
