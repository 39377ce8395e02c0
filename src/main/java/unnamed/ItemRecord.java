package unnamed;

/**
 * Message frame containing data frame for Item record. <br/>
 * Record structure:
 * <ul>
 * <li>record size - 74 bytes</li>
 * </ul>
 */
public class ItemRecord implements FrameConverter {

	/** Serial port frame prefix. */
	private final String prefixD = "D";
	/** Record type prefix. */
	private final String prefixI = "I";
	/** Record subtype identifier. */
	private final String subtypeMarker = "#02";

	public final int channel;
	public final int quantity;
	public final int period;
	public final String code;
	public final String name;

	/** Checksum calculation flag. */
	private final boolean checksumEnabled;

	/** Serial port data frame record length. */
	private final int recordLength = 74;

	/**
	 * Creates data frame for Item record.
	 * 
	 * @param packet
	 *            EcrPacket packet which should be converted into the Item record data frame
	 * @throws FiscalException2 if the packet cannot be parsed
	 */
	public ItemRecord(EcrPacket packet) throws FiscalException2 {
		// Offset 6 skips the leading frame characters plus the three-character subtype marker.
		int idx = 6, len;
		String str = packet.getText();

		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				len = 1;
				channel = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 2;
				quantity = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 2;
				period = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 18;
				code = str.substring(idx, idx + len).trim();
				idx += len;
				len = 40;
				name = str.substring(idx, idx + len).trim();

				//checksum flag
				checksumEnabled = packet.isTerminated();

				//checks message length
				str = buildMessage(ChannelType.SERIAL_PORT).getText();

				// Length is measured on the rebuilt frame, so a field value wider than its format
				// width yields more than 74 characters and raises EXCEPTION_13.
				if (str.length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}

			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				// Index 0 holds the type prefix joined with the subtype marker, so fields start at
				// index 1.
				String[] tab = str.split(";");

				int i = 1;
				channel = Integer.parseInt(tab[i++].trim());
				quantity = Integer.parseInt(tab[i++].trim());
				period = Integer.parseInt(tab[i++].trim());
				code = tab[i++].trim();
				name = tab[i++].trim();

				//checksum flag
				checksumEnabled = packet.isTerminated();

			} else {
				throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
			}
		} catch (FiscalException2 ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
		}
	}

	/**
	 * Creates EcrPacket containing text data representation for Item record.
	 * 
	 * @param channelType {@link ChannelType} where EcrPacket is intended to be sent
	 * @return EcrPacket - text data representation for Item record
	 */
	@Override
	public EcrPacket buildMessage(ChannelType channelType) {
		String str;

		if (channelType == ChannelType.SERIAL_PORT) {
			// Both code and name are right-aligned here; the widths 1, 2, 2, 18 and 40 must match
			// the parser offsets.
			str = String.format("%s%s%s%1d%2d%2d%18s%40s", prefixD, prefixI, subtypeMarker, channel, quantity, period,
					code, name);
			return new EcrPacket(BitSetCodec.encode(str, checksumEnabled));
		} else if (channelType == ChannelType.FTP_MANAGER) {
			str = String
					.format("%s%s;%d;%d;%d;%s;%s;", prefixI, subtypeMarker, channel, quantity, period, code, name);
			return new EcrPacket(str, checksumEnabled);
		}

		// An unsupported channel yields an empty packet.
		return new EcrPacket();
	}

}
