/*
 * Converts a packet with two small ints and one text field between serial columns, FTP tokens and
 * public final fields. Serial input is checked by rebuilding it to recordLength characters.
 */
package unnamed;

public class ShortTextRecord implements FrameConverter {

	private final String serialPrefix = "D", ftpPrefix = "H", recordCode = "#00";

	public final int intValue1, intValue2;
	public final String text1;

	private final boolean valid;
	private final int recordLength = 34;

	public ShortTextRecord(EcrPacket packet) throws FiscalException2 {
		String raw = packet.getText();
		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				// Columns 6 to 29 hold widths 1, 2 and 20, the fields after "DH#00".
				intValue1 = Integer.parseInt(raw.substring(6, 7).trim());
				intValue2 = Integer.parseInt(raw.substring(7, 9).trim());

				text1 = raw.substring(9, 29).trim();
				// Read before buildMessage runs, because the check encodes with it.
				valid = packet.isTerminated();

				if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}
			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				String[] tokenList = raw.split(";");
				intValue1 = Integer.parseInt(tokenList[1].trim());
				intValue2 = Integer.parseInt(tokenList[2].trim());

				// An empty text1 is the trailing token, which split drops, so index 3 is out of
				// range and becomes EXCEPTION_0E.
				text1 = tokenList[3].trim();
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
			// The body is 5 + 1 + 2 + 20 = 28 characters, and text1 is left-justified.
			String msg = String.format("%s%s%s%1d%2d%-20s", serialPrefix, ftpPrefix, recordCode, intValue1, intValue2, text1);

			return new EcrPacket(BitSetCodec.encode(msg, valid));
		} else if (type == ChannelType.FTP_MANAGER) {
			String msg = String.format("%s%s;%d;%d;%s;", ftpPrefix, recordCode, intValue1, intValue2, text1);

			return new EcrPacket(msg, valid);
		}
		return new EcrPacket();
	}
}
