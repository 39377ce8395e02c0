/*
 * Moves four ints and four doubles between an EcrPacket and public final fields, reading fixed
 * columns for serial-port text and semicolon tokens for FTP-manager text. Serial input is
 * re-rendered by buildMessage and rejected with EXCEPTION_13 unless the result has recordLength
 * characters. Parse failures and other channels give EXCEPTION_0E.
 */
package unnamed;

public class MixedBlockRecord implements FrameConverter {

	private final String serialPrefix = "D", ftpPrefix = "G";

	public final int intValue1, intValue2, intValue3, intValue4;
	public final double value1, value2, value3, value4;

	private final boolean valid = true;
	private final int recordLength = 68;

	public MixedBlockRecord(EcrPacket packet) throws FiscalException2 {
		String raw = packet.getText();
		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				// Columns 3 to 63 hold four five-character ints, then four ten-character doubles.
				intValue1 = Integer.parseInt(raw.substring(3, 8).trim());
				intValue2 = Integer.parseInt(raw.substring(8, 13).trim());
				intValue3 = Integer.parseInt(raw.substring(13, 18).trim());
				intValue4 = Integer.parseInt(raw.substring(18, 23).trim());

				value1 = BitSetCodec.parseDouble(raw.substring(23, 33).trim(), 0.0);
				value2 = BitSetCodec.parseDouble(raw.substring(33, 43).trim(), 0.0);
				value3 = BitSetCodec.parseDouble(raw.substring(43, 53).trim(), 0.0);
				value4 = BitSetCodec.parseDouble(raw.substring(53, 63).trim(), 0.0);

				// The body widths give 2 + 4 × 5 + 4 × 10 = 62 characters when the values fit,
				// against recordLength 68.
				if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}
			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				// Tokens 1 to 8 come in serial order; token 0 is "G".
				String[] tokenList = raw.split(";");
				intValue1 = Integer.parseInt(tokenList[1].trim());
				intValue2 = Integer.parseInt(tokenList[2].trim());
				intValue3 = Integer.parseInt(tokenList[3].trim());
				intValue4 = Integer.parseInt(tokenList[4].trim());

				value1 = BitSetCodec.parseDouble(tokenList[5].trim(), 0.0);
				value2 = BitSetCodec.parseDouble(tokenList[6].trim(), 0.0);
				value3 = BitSetCodec.parseDouble(tokenList[7].trim(), 0.0);
				value4 = BitSetCodec.parseDouble(tokenList[8].trim(), 0.0);
			} else {
				throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
			}
		} catch (FiscalException2 e) {
			// Keeps EXCEPTION_13 from being rewrapped as EXCEPTION_0E.
			throw e;
		} catch (Exception e) {
			throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
		}
	}

	@Override
	public EcrPacket buildMessage(ChannelType type) {
		if (type == ChannelType.SERIAL_PORT) {
			String msg = String.format("%s%s%5d%5d%5d%5d%10.0f%10.0f%10.0f%10.0f", serialPrefix, ftpPrefix, intValue1, intValue2, intValue3, intValue4,
					value1, value2, value3, value4);

			return new EcrPacket(BitSetCodec.encode(msg, true));
		} else if (type == ChannelType.FTP_MANAGER) {
			// Doubles are rounded with %.0f, so 2.5 is written as 3.
			String msg = String.format("%s;%d;%d;%d;%d;%.0f;%.0f;%.0f;%.0f;", ftpPrefix, intValue1, intValue2, intValue3, intValue4, value1, value2, value3,
					value4);

			return new EcrPacket(msg, true);
		}
		// Unhandled channel types yield an empty EcrPacket.
		return new EcrPacket();
	}
}
