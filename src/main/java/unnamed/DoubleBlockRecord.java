/*
 * Holds fifteen numeric values read from an EcrPacket and writes them back in serial or FTP form.
 * The constructor reads fixed ten-character columns for SERIAL_PORT and semicolon tokens for
 * FTP_MANAGER. For serial input only, it then rebuilds the serial frame and rejects it with
 * EXCEPTION_13 unless its text is recordLength long. Both output forms pass true as the flag, so
 * every rebuilt packet is flagged the same way.
 */
package unnamed;

public class DoubleBlockRecord implements FrameConverter {

	private final String serialPrefix = "D", ftpPrefix = "E";

	/**
	 * Values are kept as parsed, but both output formats round them to whole numbers with %.0f, so
	 * 12.6 is written back as 13.
	 */
	public final double value1, value2, value3, value4, value5, value6, value7, value8, value9, value10, value11,
			value12, value13, value14, value15;
	private final boolean valid = true;
	private final int recordLength = 158;

	/**
	 * Any parse failure, short input or unknown channel becomes EXCEPTION_0E; a length mismatch
	 * stays EXCEPTION_13.
	 */
	public DoubleBlockRecord(EcrPacket packet) throws FiscalException2 {
		String raw = packet.getText();
		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				// Fifteen ten-character fields span columns 3 to 153, matching the 150 characters
				// the serial format writes after "DE".
				value1 = BitSetCodec.parseDouble(raw.substring(3, 13).trim(), 0.0);
				value2 = BitSetCodec.parseDouble(raw.substring(13, 23).trim(), 0.0);
				value3 = BitSetCodec.parseDouble(raw.substring(23, 33).trim(), 0.0);
				value4 = BitSetCodec.parseDouble(raw.substring(33, 43).trim(), 0.0);
				value5 = BitSetCodec.parseDouble(raw.substring(43, 53).trim(), 0.0);
				value6 = BitSetCodec.parseDouble(raw.substring(53, 63).trim(), 0.0);
				value7 = BitSetCodec.parseDouble(raw.substring(63, 73).trim(), 0.0);
				value8 = BitSetCodec.parseDouble(raw.substring(73, 83).trim(), 0.0);
				value9 = BitSetCodec.parseDouble(raw.substring(83, 93).trim(), 0.0);
				value10 = BitSetCodec.parseDouble(raw.substring(93, 103).trim(), 0.0);
				value11 = BitSetCodec.parseDouble(raw.substring(103, 113).trim(), 0.0);
				value12 = BitSetCodec.parseDouble(raw.substring(113, 123).trim(), 0.0);
				value13 = BitSetCodec.parseDouble(raw.substring(123, 133).trim(), 0.0);
				value14 = BitSetCodec.parseDouble(raw.substring(133, 143).trim(), 0.0);
				value15 = BitSetCodec.parseDouble(raw.substring(143, 153).trim(), 0.0);

				// The format yields 2 + 15 × 10 = 152 characters when every value fits, against
				// recordLength 158. A value whose rounded form needs more than ten characters
				// widens its field and fails this check.
				if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}
			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				// Token 0 is the prefix letter and is skipped; the values are tokens 1 to 15.
				String[] tokenList = raw.split(";");
				value1 = BitSetCodec.parseDouble(tokenList[1].trim(), 0.0);
				value2 = BitSetCodec.parseDouble(tokenList[2].trim(), 0.0);
				value3 = BitSetCodec.parseDouble(tokenList[3].trim(), 0.0);
				value4 = BitSetCodec.parseDouble(tokenList[4].trim(), 0.0);
				value5 = BitSetCodec.parseDouble(tokenList[5].trim(), 0.0);
				value6 = BitSetCodec.parseDouble(tokenList[6].trim(), 0.0);
				value7 = BitSetCodec.parseDouble(tokenList[7].trim(), 0.0);
				value8 = BitSetCodec.parseDouble(tokenList[8].trim(), 0.0);
				value9 = BitSetCodec.parseDouble(tokenList[9].trim(), 0.0);
				value10 = BitSetCodec.parseDouble(tokenList[10].trim(), 0.0);
				value11 = BitSetCodec.parseDouble(tokenList[11].trim(), 0.0);
				value12 = BitSetCodec.parseDouble(tokenList[12].trim(), 0.0);
				value13 = BitSetCodec.parseDouble(tokenList[13].trim(), 0.0);
				value14 = BitSetCodec.parseDouble(tokenList[14].trim(), 0.0);
				value15 = BitSetCodec.parseDouble(tokenList[15].trim(), 0.0);
			} else {
				throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
			}
		} catch (FiscalException2 e) {
			// Catching FiscalException2 first lets the codes thrown above pass through unwrapped.
			throw e;
		} catch (Exception e) {
			throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
		}
	}

	@Override
	public EcrPacket buildMessage(ChannelType type) {
		if (type == ChannelType.SERIAL_PORT) {
			String msg = String.format("%s%s%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f",
					serialPrefix, "E", value1, value2, value3, value4, value5, value6, value7, value8, value9, value10, value11, value12, value13, value14,
					value15);

			return new EcrPacket(BitSetCodec.encode(msg, true));
		} else if (type == ChannelType.FTP_MANAGER) {
			// Ends with a trailing semicolon, which split drops when this text is parsed again.
			String msg = String.format("%s;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;", "E", value1, value2, value3,
					value4, value5, value6, value7, value8, value9, value10, value11, value12, value13, value14, value15);

			return new EcrPacket(msg, true);
		}
		// Any channel other than the two handled above gets an empty EcrPacket rather than an
		// exception.
		return new EcrPacket();
	}
}
