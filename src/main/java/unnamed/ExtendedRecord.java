/*
 * Carries a long mixed record of twelve ints, twelve doubles, three strings and three BitSets
 * between an EcrPacket and its public final fields. The constructor reads fixed columns for
 * SERIAL_PORT or semicolon tokens for FTP_MANAGER, and throws EXCEPTION_0E for other channels or
 * any parse error. BitSets are decoded from text by BitSetCodec.decode and turned back into text
 * by BitSetCodec.encode inside buildMessage. Serial input is accepted only when the rebuilt serial
 * frame has recordLength characters.
 */
package unnamed;

import java.util.BitSet;

public class ExtendedRecord implements FrameConverter {

	/**
	 * recordCode "#01" follows the prefix in both formats, so FTP text starts with "G#01" as token
	 * 0.
	 */
	private final String serialPrefix = "D", ftpPrefix = "G", recordCode = "#01";

	public final int intValue1, intValue2, intValue3, intValue4, intValue5, intValue6, intValue7, intValue8, intValue9, intValue10, intValue11,
			intValue12;
	public final double value1, value2, value3, value4, value5, value6, value7, value8, value9, value10, value11, value12;
	public final String text1, text2, text3;
	public final BitSet bits1, bits2, bits3;

	private final boolean valid = true;
	private final int recordLength = 245;

	public ExtendedRecord(EcrPacket packet) throws FiscalException2 {
		String raw = packet.getText();
		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				// Serial fields start at column 6 and end at 240; the 234 characters between them
				// mirror what the format writes after "DG#01".
				intValue1 = Integer.parseInt(raw.substring(6, 8).trim());
				intValue2 = Integer.parseInt(raw.substring(8, 10).trim());

				value1 = BitSetCodec.parseDouble(raw.substring(10, 20).trim(), 0.0);

				// Forty columns, left-justified on output with %-40s; trim removes the padding on
				// the way back in.
				text1 = raw.substring(20, 60).trim();

				// The column widths 2, 4 and 8 for the three BitSets match %2s, %4s and %8s in the
				// serial format.
				bits1 = BitSetCodec.decode(raw.substring(60, 62).trim());

				text2 = raw.substring(62, 70).trim();
				text3 = raw.substring(70, 78).trim();

				bits2 = BitSetCodec.decode(raw.substring(78, 82).trim());
				bits3 = BitSetCodec.decode(raw.substring(82, 90).trim());

				value2 = BitSetCodec.parseDouble(raw.substring(90, 100).trim(), 0.0);
				value3 = BitSetCodec.parseDouble(raw.substring(100, 110).trim(), 0.0);
				value4 = BitSetCodec.parseDouble(raw.substring(110, 120).trim(), 0.0);

				// These are four-column ints: %4d writes 7 as three spaces then 7, which trim and
				// parseInt read back as 7.
				intValue3 = Integer.parseInt(raw.substring(120, 124).trim());
				intValue4 = Integer.parseInt(raw.substring(124, 128).trim());

				value5 = BitSetCodec.parseDouble(raw.substring(128, 138).trim(), 0.0);
				value6 = BitSetCodec.parseDouble(raw.substring(138, 148).trim(), 0.0);
				value7 = BitSetCodec.parseDouble(raw.substring(148, 158).trim(), 0.0);
				value8 = BitSetCodec.parseDouble(raw.substring(158, 168).trim(), 0.0);
				value9 = BitSetCodec.parseDouble(raw.substring(168, 178).trim(), 0.0);
				value10 = BitSetCodec.parseDouble(raw.substring(178, 188).trim(), 0.0);
				value11 = BitSetCodec.parseDouble(raw.substring(188, 198).trim(), 0.0);
				value12 = BitSetCodec.parseDouble(raw.substring(198, 208).trim(), 0.0);

				intValue5 = Integer.parseInt(raw.substring(208, 212).trim());
				intValue6 = Integer.parseInt(raw.substring(212, 216).trim());
				intValue7 = Integer.parseInt(raw.substring(216, 220).trim());
				intValue8 = Integer.parseInt(raw.substring(220, 224).trim());
				intValue9 = Integer.parseInt(raw.substring(224, 228).trim());
				intValue10 = Integer.parseInt(raw.substring(228, 232).trim());
				intValue11 = Integer.parseInt(raw.substring(232, 236).trim());
				intValue12 = Integer.parseInt(raw.substring(236, 240).trim());

				// Field widths sum to 239 characters when every value fits, against recordLength
				// 245. An encoded BitSet longer than its column, or a value overflowing its width,
				// lengthens the frame and fails here with EXCEPTION_13.
				if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}
			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				// Thirty value tokens follow the "G#01" token, in the same order as the serial
				// columns. A ';' inside a text field adds tokens and shifts every later field.
				String[] tokenList = raw.split(";");
				intValue1 = Integer.parseInt(tokenList[1].trim());
				intValue2 = Integer.parseInt(tokenList[2].trim());

				value1 = BitSetCodec.parseDouble(tokenList[3].trim(), 0.0);

				text1 = tokenList[4].trim();

				bits1 = BitSetCodec.decode(tokenList[5].trim());

				text2 = tokenList[6].trim();
				text3 = tokenList[7].trim();

				bits2 = BitSetCodec.decode(tokenList[8].trim());
				bits3 = BitSetCodec.decode(tokenList[9].trim());

				value2 = BitSetCodec.parseDouble(tokenList[10].trim(), 0.0);
				value3 = BitSetCodec.parseDouble(tokenList[11].trim(), 0.0);
				value4 = BitSetCodec.parseDouble(tokenList[12].trim(), 0.0);

				intValue3 = Integer.parseInt(tokenList[13].trim());
				intValue4 = Integer.parseInt(tokenList[14].trim());

				value5 = BitSetCodec.parseDouble(tokenList[15].trim(), 0.0);
				value6 = BitSetCodec.parseDouble(tokenList[16].trim(), 0.0);
				value7 = BitSetCodec.parseDouble(tokenList[17].trim(), 0.0);
				value8 = BitSetCodec.parseDouble(tokenList[18].trim(), 0.0);
				value9 = BitSetCodec.parseDouble(tokenList[19].trim(), 0.0);
				value10 = BitSetCodec.parseDouble(tokenList[20].trim(), 0.0);
				value11 = BitSetCodec.parseDouble(tokenList[21].trim(), 0.0);
				value12 = BitSetCodec.parseDouble(tokenList[22].trim(), 0.0);

				intValue5 = Integer.parseInt(tokenList[23].trim());
				intValue6 = Integer.parseInt(tokenList[24].trim());
				intValue7 = Integer.parseInt(tokenList[25].trim());
				intValue8 = Integer.parseInt(tokenList[26].trim());
				intValue9 = Integer.parseInt(tokenList[27].trim());
				intValue10 = Integer.parseInt(tokenList[28].trim());
				intValue11 = Integer.parseInt(tokenList[29].trim());
				intValue12 = Integer.parseInt(tokenList[30].trim());
			} else {
				throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
			}
		} catch (FiscalException2 e) {
			// Caught first so the codes thrown above are not replaced by EXCEPTION_0E.
			throw e;
		} catch (Exception e) {
			throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
		}
	}

	@Override
	public EcrPacket buildMessage(ChannelType type) {
		if (type == ChannelType.SERIAL_PORT) {
			// Two-digit ints use %02d, so 5 is written as 05; the other ints use space-padded %4d.
			String msg = String.format(
					"%s%s%s%02d%02d%10.0f%-40s%2s%8s%8s%4s%8s%10.0f%10.0f%10.0f%4d%4d"
							+ "%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f"
							+ "%4d%4d%4d%4d%4d%4d%4d%4d",
					serialPrefix, ftpPrefix, recordCode, intValue1, intValue2, value1, text1, BitSetCodec.encode(bits1), text2, text3,
					BitSetCodec.encode(bits2), BitSetCodec.encode(bits3), value2, value3, value4, intValue3, intValue4,
					value5, value6, value7, value8, value9, value10, value11, value12,
					intValue5, intValue6, intValue7, intValue8, intValue9, intValue10, intValue11, intValue12);

			return new EcrPacket(BitSetCodec.encode(msg, true));
		} else if (type == ChannelType.FTP_MANAGER) {
			// Numbers use %.0f, so fractional doubles lose their fraction on each round trip; for
			// example, 3.5 becomes 4.
			String msg = String.format(
					"%s%s;%d;%d;%.0f;%s;%s;%s;%s;%s;%s;%.0f;%.0f;%.0f;%d;%d"
							+ ";%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f"
							+ ";%d;%d;%d;%d;%d;%d;%d;%d;",
					ftpPrefix, recordCode, intValue1, intValue2, value1, text1, BitSetCodec.encode(bits1), text2, text3,
					BitSetCodec.encode(bits2), BitSetCodec.encode(bits3),
					value2, value3, value4, intValue3, intValue4,
					value5, value6, value7, value8, value9, value10, value11, value12,
					intValue5, intValue6, intValue7, intValue8, intValue9, intValue10, intValue11, intValue12);

			return new EcrPacket(msg, true);
		}
		// Other channel types return an empty EcrPacket.
		return new EcrPacket();
	}
}
