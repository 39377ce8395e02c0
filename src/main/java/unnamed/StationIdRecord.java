/*
 * Converts two ints, one double and one text between an EcrPacket and public final fields, using
 * fixed columns for serial text and semicolon tokens for FTP text. Serial input must rebuild to
 * recordLength characters.
 */
package unnamed;

public class StationIdRecord implements FrameConverter {
	private final String serialPrefix = "D", ftpPrefix = "G", stationCode = "#00";

	public final int intValue1, intValue2;
	public final double value1;
	public final String text1;

	private final boolean valid = true;
	private final int recordLength = 65;

	public StationIdRecord(EcrPacket packet) throws FiscalException2 {
		String raw = packet.getText();
		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				// Columns 6 to 60 hold widths 2, 2, 10 and 40, after "DG#00".
				intValue1 = Integer.parseInt(raw.substring(6, 8).trim());
				intValue2 = Integer.parseInt(raw.substring(8, 10).trim());

				value1 = BitSetCodec.parseDouble(raw.substring(10, 20).trim(), 0.0);

				text1 = raw.substring(20, 60).trim();

				// The format widths total 59 when the fields fit, against recordLength 65.
				if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}
			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				String[] tokenList = raw.split(";");
				intValue1 = Integer.parseInt(tokenList[1].trim());
				intValue2 = Integer.parseInt(tokenList[2].trim());

				value1 = BitSetCodec.parseDouble(tokenList[3].trim(), 0.0);

				// An empty text1 is a trailing empty token that split drops, which gives an index
				// error and EXCEPTION_0E.
				text1 = tokenList[4].trim();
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
			// value1 is rounded by %10.0f, so 4.5 is written as 5; text1 is left-justified.
			String msg = String.format("%s%s%s%02d%02d%10.0f%-40s", serialPrefix, ftpPrefix, stationCode, intValue1, intValue2, value1, text1);

			return new EcrPacket(BitSetCodec.encode(msg, true));
		} else if (type == ChannelType.FTP_MANAGER) {
			String msg = String.format("%s%s;%d;%d;%.0f;%s;", ftpPrefix, stationCode, intValue1, intValue2, value1, text1);

			return new EcrPacket(msg, true);
		}
		return new EcrPacket();
	}
}
