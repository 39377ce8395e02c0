/*
 * Converts two ints and two text fields between an EcrPacket and public final fields. It reads
 * fixed serial columns or semicolon FTP tokens, and checks serial input against recordLength.
 */
package unnamed;

public class TextPairRecord implements FrameConverter {

	private final String serialPrefix = "D", ftpPrefix = "H", recordCode = "#02";

	public final int intValue1, intValue2;
	public final String text1, text2;

	private final boolean valid;
	private final int recordLength = 74;

	public TextPairRecord(EcrPacket packet) throws FiscalException2 {
		String raw = packet.getText();
		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				// Columns 6 to 69 hold widths 1, 2, 20 and 40, after "DH#02".
				intValue1 = Integer.parseInt(raw.substring(6, 7).trim());
				intValue2 = Integer.parseInt(raw.substring(7, 9).trim());

				text1 = raw.substring(9, 29).trim();
				text2 = raw.substring(29, 69).trim();
				// Assigned before the check, since buildMessage encodes with it.
				valid = packet.isTerminated();

				if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}
			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				String[] tokenList = raw.split(";");
				intValue1 = Integer.parseInt(tokenList[1].trim());
				intValue2 = Integer.parseInt(tokenList[2].trim());

				text1 = tokenList[3].trim();
				// An empty text2 ends the text with empty tokens that split drops, so index 4
				// fails and EXCEPTION_0E follows.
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
			// The body is 68 characters when the fields fit. Both texts are right-justified, and
			// %2d pads intValue2 with a space.
			String msg = String.format("%s%s%s%1d%2d%20s%40s", serialPrefix, ftpPrefix, recordCode, intValue1, intValue2, text1, text2);

			return new EcrPacket(BitSetCodec.encode(msg, valid));
		} else if (type == ChannelType.FTP_MANAGER) {
			String msg = String.format("%s%s;%d;%d;%s;%s;", ftpPrefix, recordCode, intValue1, intValue2, text1, text2);

			return new EcrPacket(msg, valid);
		}
		return new EcrPacket();
	}
}
