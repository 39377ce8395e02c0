/*
 * Parses the text of one EcrPacket into seven public final fields and renders them back through
 * buildMessage. Serial-port text is cut into fixed columns, FTP-manager text is split on
 * semicolons, and any other channel throws EXCEPTION_0E. Serial input is checked by rebuilding the
 * serial frame and comparing its length with recordLength.
 */
package unnamed;

public class CodedRecord implements FrameConverter {

	private final String serialPrefix = "D", ftpPrefix = "H";

	public final int intValue1, intValue2, intValue3;
	public final String text1, text2, text3, text4;

	private final boolean valid;
	private final int recordLength = 46;

	public CodedRecord(EcrPacket packet) throws FiscalException2 {
		String raw = packet.getText();
		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				// Columns 3 to 41 hold the 38 characters the format writes after "DH", in widths
				// 1, 2, 18, 10, 1, 4 and 2.
				intValue1 = Integer.parseInt(raw.substring(3, 4).trim());
				intValue2 = Integer.parseInt(raw.substring(4, 6).trim());

				text1 = raw.substring(6, 24).trim();
				text2 = raw.substring(24, 34).trim();
				text3 = raw.substring(34, 35).trim();
				text4 = raw.substring(35, 39).trim();

				intValue3 = Integer.parseInt(raw.substring(39, 41).trim());
				// Assigned before the length check because buildMessage reads valid.
				valid = packet.isTerminated();

				if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}
			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				String[] tokenList = raw.split(";");
				// Token 0 is the prefix. Fewer than eight tokens raises an index error, which is
				// caught as EXCEPTION_0E.
				intValue1 = Integer.parseInt(tokenList[1].trim());
				intValue2 = Integer.parseInt(tokenList[2].trim());

				text1 = tokenList[3].trim();
				text2 = tokenList[4].trim();
				text3 = tokenList[5].trim();
				text4 = tokenList[6].trim();

				intValue3 = Integer.parseInt(tokenList[7].trim());
				valid = packet.isTerminated();
			} else {
				throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
			}
		} catch (FiscalException2 e) {
			// Rethrown unchanged so the generic catch cannot turn EXCEPTION_13 into EXCEPTION_0E.
			throw e;
		} catch (Exception e) {
			throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
		}
	}

	@Override
	public EcrPacket buildMessage(ChannelType type) {
		if (type == ChannelType.SERIAL_PORT) {
			String msg = String.format("%s%s%1d%02d%-18s%10s%1s%4s%02d", serialPrefix, ftpPrefix, intValue1, intValue2, text1, text2, text3, text4, intValue3);

			return new EcrPacket(BitSetCodec.encode(msg, valid));
		} else if (type == ChannelType.FTP_MANAGER) {
			String msg = String.format("%s;%d;%d;%s;%s;%s;%s;%d;", ftpPrefix, intValue1, intValue2, text1, text2, text3, text4, intValue3);

			return new EcrPacket(msg, valid);
		}
		return new EcrPacket();
	}
}
