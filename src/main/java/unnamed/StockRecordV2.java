package unnamed;

import java.util.BitSet;

/**
 * Message frame containing data frame for Stock record version 2. <br/>
 * Record structure:
 * <ul>
 * <li>record size - 140 bytes</li>
 * </ul>
 */
public class StockRecordV2 implements FrameConverter {

	/** Serial port frame prefix. */
	private final String prefixD = "D";
	/** Record type prefix. */
	private final String prefixI = "I";
	/** Stock record subtype identifier. */
	private final String subtypeMarker = "#03";

	public final int channel;
	public final String code;
	public final String name;
	public final String description;
	public final double amount;
	public final String status;
	public final int level;
	public final BitSet flags;
	public final int period;
	public final int cycle;
	public final String note;
	public final int quantity;
	public final double ratio;
	public final int extra;
	public final int extraTwo;

	/** Checksum calculation flag. */
	private final boolean checksumEnabled;

	/** Serial port data frame record length. */
	private final int recordLength = 140;

	/**
	 * Creates data frame for Stock record version 2.
	 * 
	 * @param packet
	 *            EcrPacket packet which should be converted into the Stock record version 2 data frame
	 * @throws FiscalException2 if the packet cannot be parsed
	 */
	public StockRecordV2(EcrPacket packet) throws FiscalException2 {
		// Offset 6 skips the leading frame characters plus the three-character subtype marker.
		int idx = 6, len;
		String str = packet.getText();

		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				len = 1;
				channel = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 18;
				code = str.substring(idx, idx + len).trim();
				idx += len;
				len = 5;
				name = str.substring(idx, idx + len).trim();
				idx += len;
				len = 40;
				description = str.substring(idx, idx + len).trim();
				idx += len;
				len = 10;
				amount = BitSetCodec.parseDouble(str.substring(idx, idx + len).trim(), 0.0);
				idx += len;
				len = 1;
				status = str.substring(idx, idx + len).trim();
				idx += len;
				len = 1;
				level = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 4;
				// The four-character flags field is decoded into a BitSet and re-encoded through
				// bitsToValue and formatBits when the record is built.
				flags = BitSetCodec.decode(str.substring(idx, idx + len).trim());
				idx += len;
				len = 2;
				period = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 2;
				cycle = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 18;
				note = str.substring(idx, idx + len).trim();
				idx += len;
				len = 2;
				quantity = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 20;
				ratio = BitSetCodec.parseDouble(str.substring(idx, idx + len).trim(), 0.0);
				idx += len;
				len = 3;
				extra = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 2;
				// Version 2 adds this two-digit field after extra, raising the record length from
				// 138 to 140.
				extraTwo = Integer.parseInt(str.substring(idx, idx + len).trim());

				//checksum flag
				checksumEnabled = packet.isTerminated();

				//checks message length
				str = buildMessage(ChannelType.SERIAL_PORT).getText();

				// Length is measured on the rebuilt frame, so a field value wider than its format
				// width yields more than 140 characters and raises EXCEPTION_13.
				if (str.length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}

			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				// Index 0 holds the type prefix joined with the subtype marker, so data fields
				// start at index 1.
				String[] tab = str.split(";");

				int i = 1;
				channel = Integer.parseInt(tab[i++].trim());
				code = tab[i++].trim();
				name = tab[i++].trim();
				description = tab[i++].trim();
				amount = BitSetCodec.parseDouble(tab[i++].trim(), 0.0);
				status = tab[i++].trim();
				level = Integer.parseInt(tab[i++].trim());
				flags = BitSetCodec.decode(tab[i++].trim());
				period = Integer.parseInt(tab[i++].trim());
				cycle = Integer.parseInt(tab[i++].trim());
				note = tab[i++].trim();
				quantity = Integer.parseInt(tab[i++].trim());
				ratio = BitSetCodec.parseDouble(tab[i++].trim(), 0.0);
				extra = Integer.parseInt(tab[i++].trim());
				extraTwo = Integer.parseInt(tab[i++].trim());

				//checksum flag
				checksumEnabled = packet.isTerminated();

			} else {
				throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
			}
		} catch (FiscalException2 ex) {
			throw ex;
		} catch (Exception ex) {
			// All parse and index failures are collapsed into EXCEPTION_0E.
			throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
		}
	}

	/**
	 * Creates EcrPacket containing text data representation for Stock record version 2.
	 * 
	 * @param channelType {@link ChannelType} where EcrPacket packet is intended to be sent
	 * @return EcrPacket - text data representation for Stock record version 2
	 */
	@Override
	public EcrPacket buildMessage(ChannelType channelType) {
		String str;

		if (channelType == ChannelType.SERIAL_PORT) {
			// Same layout as version 1 with extraTwo appended as a two-digit field; widths must
			// match the parser offsets.
			str = String.format("%s%s%s%1d%18s%5s%-40s%10.0f%1s%1d%4s%2d%02d%18s%02d%20.0f%3d%2d", prefixD, prefixI,
					subtypeMarker, channel, code, name, description, amount, status, level,
					BitSetCodec.formatBits(BitSetCodec.bitsToValue(flags), 4), period, cycle, note, quantity, ratio, extra,
					extraTwo);
			return new EcrPacket(BitSetCodec.encode(str, checksumEnabled));
		} else if (channelType == ChannelType.FTP_MANAGER) {
			str = String.format("%s%s;%d;%s;%s;%s;%.0f;%s;%d;%4s;%d;%d;%s;%d;%.0f;%d;%d;", prefixI, subtypeMarker,
					channel, code, name, description, amount, status, level,
					BitSetCodec.formatBits(BitSetCodec.bitsToValue(flags), 4), period, cycle, note, quantity, ratio, extra,
					extraTwo);
			return new EcrPacket(str, checksumEnabled);
		}

		// An unsupported channel yields an empty packet.
		return new EcrPacket();
	}

}
