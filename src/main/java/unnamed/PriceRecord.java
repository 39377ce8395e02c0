package unnamed;

/**
 * Message frame containing data frame for Price record. <br/>
 * Record structure:
 * <ul>
 * <li>record size - 84 bytes</li>
 * </ul>
 */
public class PriceRecord implements FrameConverter {

	/** Serial port frame prefix. */
	private final String prefixD = "D";
	/** Record type prefix. */
	private final String prefixI = "I";

	public final int channel;
	public final String code;
	public final String name;
	public final double amount;
	public final String status;
	public final int level;
	public final String location;
	public final int quantity;
	public final int period;
	public final String note;

	/** Checksum calculation flag. */
	private final boolean checksumEnabled;

	/** Serial port data frame record length. */
	private final int recordLength = 84;

	/**
	 * Creates data frame for Price record.
	 * 
	 * @param packet
	 *            EcrPacket packet which should be converted into the Price record data frame
	 * @throws FiscalException2 if the packet cannot be parsed
	 */
	public PriceRecord(EcrPacket packet) throws FiscalException2 {
		// Field parsing starts at offset 3, after the serial frame's leading three characters;
		// each field is read at idx with width len and then idx advances by len.
		int idx = 3, len;
		String str = packet.getText();

		try {
			if (packet.getChannel() == ChannelType.SERIAL_PORT) {
				len = 1;
				// A blank or non-numeric digit here makes parseInt throw, and the catch below
				// reports that as EXCEPTION_0E.
				channel = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 18;
				code = str.substring(idx, idx + len).trim();
				idx += len;
				len = 18;
				name = str.substring(idx, idx + len).trim();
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
				len = 5;
				location = str.substring(idx, idx + len).trim();
				idx += len;
				len = 2;
				quantity = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 2;
				period = Integer.parseInt(str.substring(idx, idx + len).trim());
				idx += len;
				len = 18;
				note = str.substring(idx, idx + len).trim();

				//checksum flag
				checksumEnabled = packet.isTerminated();

				//checks message length
				str = buildMessage(ChannelType.SERIAL_PORT).getText();

				// The record is rebuilt from the parsed fields and its length is checked instead
				// of the input's, so any value too wide for its format width (for example a
				// channel of 10 in the one-digit field) makes the frame longer than 84 and fails
				// with EXCEPTION_13.
				if (str.length() != recordLength) {
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
				}

			} else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
				// Index 0 holds the record type prefix, so fields start at index 1; too few fields
				// throw ArrayIndexOutOfBoundsException, which is caught below.
				String[] tab = str.split(";");

				int i = 1;
				channel = Integer.parseInt(tab[i++].trim());
				code = tab[i++].trim();
				name = tab[i++].trim();
				amount = BitSetCodec.parseDouble(tab[i++].trim(), 0.0);
				status = tab[i++].trim();
				level = Integer.parseInt(tab[i++].trim());
				location = tab[i++].trim();
				quantity = Integer.parseInt(tab[i++].trim());
				period = Integer.parseInt(tab[i++].trim());
				note = tab[i++].trim();

				//checksum flag
				checksumEnabled = packet.isTerminated();

			} else {
				throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
			}
		} catch (FiscalException2 ex) {
			throw ex;
		} catch (Exception ex) {
			// Every other failure is reported to the caller as EXCEPTION_0E.
			throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
		}
	}

	/**
	 * Creates EcrPacket containing text data representation for Price record.
	 * 
	 * @param channelType {@link ChannelType} where EcrPacket packet is intended to be sent
	 * @return EcrPacket - text data representation for Price record
	 */
	@Override
	public EcrPacket buildMessage(ChannelType channelType) {
		String str;

		if (channelType == ChannelType.SERIAL_PORT) {
			// Field widths must match the parser offsets; code and note are right-aligned while
			// name is left-aligned, and amount is printed with no decimal places.
			str = String.format("%s%s%1d%18s%-18s%10.0f%1s%1d%5s%2d%2d%18s", prefixD, prefixI, channel, code, name,
					amount, status, level, location, quantity, period, note);
			return new EcrPacket(BitSetCodec.encode(str, checksumEnabled));
		} else if (channelType == ChannelType.FTP_MANAGER) {
			str = String.format("%s;%d;%s;%s;%.0f;%s;%d;%s;%d;%d;%s;", prefixI, channel, code, name, amount, status,
					level, location, quantity, period, note);
			return new EcrPacket(str, checksumEnabled);
		}

		// Channels other than serial and FTP get an empty packet rather than an error.
		return new EcrPacket();
	}

}
