package unnamed;

/**
 * Message frame containing data frame for Shortcut record. <br/>
 * Record structure:
 * <ul>
 * <li>record size - 28 bytes</li>
 * </ul>
 */
public class ShortRecord implements FrameConverter {

	/** Serial port data frame prefix. */
	private final String prefixD = "D";
	/** Record type prefix. */
	private final String prefixJ = "J";

	public final int channel;
	public final String code;

	/** Checksum calculation flag. */
	private final boolean checksumEnabled;

	/** Serial port data frame record length. */
	private final int recordLength = 28;

	/**
	 * Creates data frame for Shortcut record.
	 * 
	 * @param packet
	 *            EcrPacket packet which should be converted into the Shortcut record data frame
	 * @throws FiscalException2 if the packet cannot be parsed
	 */
	public ShortRecord(EcrPacket packet) throws FiscalException2 {
		// This record has no subtype marker, so parsing starts at offset 3.
		int idx = 3, len;
		String str = packet.getText();

		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				len = 2;
				channel = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 18;
				code = str.substring(idx, idx + len).trim();

				//checksum flag
				checksumEnabled = packet.isTerminated();

				//checks message length
				str = buildMessage(ChannelType.SERIAL_PORT).getText();

				// Length is measured on the rebuilt frame, so a channel above 99 or a code longer
				// than 18 characters breaks the 28-character length and raises EXCEPTION_13.
				if (str.length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}

			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				// Index 0 holds the J prefix, so fields start at index 1.
				String[] tab = str.split(";");

				int i = 1;
				channel = Integer.parseInt(tab[i++].trim());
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
	 * Creates EcrPacket containing text data representation for Shortcut record.
	 * 
	 * @param channelType {@link ChannelType} where EcrPacket is intended to be sent
	 * @return EcrPacket - text data representation for Shortcut record
	 */
	@Override
	public EcrPacket buildMessage(ChannelType channelType) {
		String str;

		if (channelType == ChannelType.SERIAL_PORT) {
			// The widths 2 and 18 must match the parser offsets.
			str = String.format("%s%s%2d%18s", prefixD, prefixJ, channel, code);
			return new EcrPacket(BitSetCodec.encode(str, checksumEnabled));
		} else if (channelType == ChannelType.FTP_MANAGER) {
			str = String.format("%s;%d;%s;", prefixJ, channel, code);
			return new EcrPacket(str, checksumEnabled);
		}

		return new EcrPacket();
	}

}
