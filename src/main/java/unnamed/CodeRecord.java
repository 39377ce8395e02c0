package unnamed;

/**
 * Message frame containing data frame for Code record. <br/>
 * Record structure:
 * <ul>
 * <li>record size - 23 bytes</li>
 * </ul>
 */
public class CodeRecord implements FrameConverter {

	/** Serial port frame prefix. */
	private final String prefixD = "D";
	/** Record type prefix. */
	private final String prefixI = "I";
	/** Record subtype identifier. */
	private final String subtypeMarker = "#01";

	public final int channel;
	public final String code;

	/** Checksum calculation flag. */
	private final boolean checksumEnabled;

	/** Serial port data frame record length. */
	private final int recordLength = 23;

	/**
	 * Creates data frame for Code record.
	 * 
	 * @param packet
	 *            EcrPacket packet which should be converted into the Code record data frame
	 * @throws FiscalException2 if the packet cannot be parsed
	 */
	public CodeRecord(EcrPacket packet) throws FiscalException2 {
		// Offset 6 skips the leading frame characters plus the subtype marker; the channel here is
		// two digits wide.
		int idx = 6, len;
		String str = packet.getText();

		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				len = 2;
				channel = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 10;
				code = str.substring(idx, idx + len).trim();

				//checksum flag
				checksumEnabled = packet.isTerminated();

				//checks message length
				str = buildMessage(ChannelType.SERIAL_PORT).getText();

				// Length is measured on the rebuilt frame, so a channel above 99 or a code longer
				// than 10 characters breaks the 23-character length and raises EXCEPTION_13.
				if (str.length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}

			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				// Index 0 holds the type prefix joined with the subtype marker, so fields start at
				// index 1.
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
	 * Creates EcrPacket containing text data representation for Code record.
	 * 
	 * @param channelType {@link ChannelType} where EcrPacket is intended to be sent
	 * @return EcrPacket - text data representation for Code record
	 */
	@Override
	public EcrPacket buildMessage(ChannelType channelType) {
		String str;

		if (channelType == ChannelType.SERIAL_PORT) {
			// The channel is zero-padded and the code is left-aligned within 10 characters.
			str = String.format("%s%s%s%02d%-10s", prefixD, prefixI, subtypeMarker, channel, code);
			return new EcrPacket(BitSetCodec.encode(str, checksumEnabled));
		} else if (channelType == ChannelType.FTP_MANAGER) {
			str = String.format("%s%s;%d;%s;", prefixI, subtypeMarker, channel, code);
			return new EcrPacket(str, checksumEnabled);
		}

		return new EcrPacket();
	}

}
