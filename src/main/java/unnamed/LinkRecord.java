package unnamed;

/**
 * Message frame containing data frame for Link record. <br/>
 * Record structure:
 * <ul>
 * <li>record size - 34 bytes</li>
 * </ul>
 */
public class LinkRecord implements FrameConverter {

	/** Serial port frame prefix. */
	private final String prefixD = "D";
	/** Record type prefix. */
	private final String prefixJ = "J";
	/** Link record subtype identifier. */
	private final String subtypeMarker = "#00";

	public final int channel;
	public final int quantity;
	public final String code;

	/** Checksum calculation flag. */
	private final boolean checksumEnabled;

	/** Serial port data frame record length. */
	private final int recordLength = 34;

	/**
	 * Creates data frame for Link record.
	 * 
	 * @param packet
	 *            EcrPacket packet which should be converted into the Link record data frame
	 * @throws FiscalException2 if the packet cannot be parsed
	 */
	public LinkRecord(EcrPacket packet) throws FiscalException2 {
		// Offset 6 skips the leading frame characters plus the subtype marker; the channel here is
		// three digits wide.
		int idx = 6, len;
		String str = packet.getText();

		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {

				len = 3;
				channel = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 2;
				quantity = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 18;
				code = str.substring(idx, idx + len).trim();

				//checksum flag
				checksumEnabled = packet.isTerminated();

				//checks message length
				str = buildMessage(ChannelType.SERIAL_PORT).getText();

				// Length is measured on the rebuilt frame, so any field wider than its format
				// width breaks the 34-character length and raises EXCEPTION_13.
				if (str.length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}

			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				// Index 0 holds the J prefix joined with the subtype marker, so fields start at
				// index 1.
				String[] tab = str.split(";");

				int i = 1;
				channel = Integer.parseInt(tab[i++].trim());
				quantity = Integer.parseInt(tab[i++].trim());
				code = tab[i++].trim();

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
	 * Creates EcrPacket containing text data representation for Link record.
	 * 
	 * @param channelType {@link ChannelType} where EcrPacket is intended to be sent
	 * @return EcrPacket - text data representation for Link record
	 */
	@Override
	public EcrPacket buildMessage(ChannelType channelType) {
		String str;

		if (channelType == ChannelType.SERIAL_PORT) {
			// The widths 3, 2 and 18 must match the parser offsets.
			str = String.format("%s%s%s%3d%2d%18s", prefixD, prefixJ, subtypeMarker, channel, quantity, code);
			return new EcrPacket(BitSetCodec.encode(str, checksumEnabled));
		} else if (channelType == ChannelType.FTP_MANAGER) {
			str = String.format("%s%s;%d;%d;%s;", prefixJ, subtypeMarker, channel, quantity, code);
			return new EcrPacket(str, checksumEnabled);
		}

		return new EcrPacket();
	}

}
