/*
 * Converts a packet holding two small ints and two text fields between fixed-column serial text,
 * semicolon-separated FTP text and public final fields. Serial input must rebuild to recordLength
 * characters.
 */
package unnamed;

public class LongTextRecord implements FrameConverter {

	private final String serialPrefix = "D", ftpPrefix = "H", recordCode = "#01";

	public final int intValue1, intValue2;
	public final String text1, text2;

	private final boolean valid;
	private final int recordLength = 157;

	public LongTextRecord(EcrPacket packet) throws FiscalException2 {
		String raw = packet.getText();
		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				// Columns 6 to 152 hold widths 1, 2, 20 and 123, matching what the format writes
				// after "DH#01".
				intValue1 = Integer.parseInt(raw.substring(6, 7).trim());
				intValue2 = Integer.parseInt(raw.substring(7, 9).trim());

				text1 = raw.substring(9, 29).trim();
				text2 = raw.substring(29, 152).trim();
				// Set before the length check, since buildMessage passes it on.
				valid = packet.isTerminated();

				if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}
			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				String[] tokenList = raw.split(";");
				intValue1 = Integer.parseInt(tokenList[1].trim());
				intValue2 = Integer.parseInt(tokenList[2].trim());

				text1 = tokenList[3].trim();
				// If text2 is empty, split drops the trailing empty tokens, so tokenList[4] is out
				// of range and EXCEPTION_0E follows.
				text2 = tokenList[4].trim();
				valid = packet.isTerminated();
			} else {
				throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
			}
		} catch (FiscalException2 e) {
			throw e;
		} catch (Exception e) {
			throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
		}
	}

	@Override
	public EcrPacket buildMessage(ChannelType type) {
		if (type == ChannelType.SERIAL_PORT) {
			// The body is 151 characters when the fields fit. %2d pads intValue2 with a space, not
			// a zero.
			String msg = String.format("%s%s%s%1d%2d%20s%123s", serialPrefix, ftpPrefix, recordCode, intValue1, intValue2, text1, text2);

			return new EcrPacket(BitSetCodec.encode(msg, valid));
		} else if (type == ChannelType.FTP_MANAGER) {
			String msg = String.format("%s%s;%d;%d;%s;%s;", ftpPrefix, recordCode, intValue1, intValue2, text1, text2);

			return new EcrPacket(msg, valid);
		}
		return new EcrPacket();
	}
}
