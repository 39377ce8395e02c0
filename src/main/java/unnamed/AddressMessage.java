/*
 * Converts a four-line address record between a fixed-width serial frame and a semicolon-separated
 * FTP manager text, choosing the layout by the packet's channel. The constructor parses into final
 * fields and buildMessage renders them back. On the serial path the constructor rebuilds the frame
 * and compares its length with expectedLength, so parsing and building must keep the same columns.
 */
package unnamed;

public class AddressMessage implements FrameConverter {

	private final String header1 = "D";
	private final String header2 = "A";
	private final String header3 = "#03";

	public AddressMessage(EcrPacket pack) throws FiscalException2 {
		String buffer = pack.getText();

		try {
			if (pack.getChannel() == ChannelType.SERIAL_PORT) {
				// Each line takes 15 columns, from 6 to 66. Packet text shorter than that makes
				// substring throw, which becomes EXCEPTION_0E.
				this.firstLine = buffer.substring(6, 21).trim();
				this.secondLine = buffer.substring(21, 36).trim();
				this.thirdLine = buffer.substring(36, 51).trim();
				this.fourthLine = buffer.substring(51, 66).trim();
				this.extra = new String();

				// This check runs only after all five fields are set, because buildMessage reads
				// each of them.
				if (this.buildMessage(ChannelType.SERIAL_PORT).getText()
						.length() != expectedLength)
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
			} else if (pack.getChannel() == ChannelType.FTP_MANAGER) {
				// Index 0 holds the A#03 header, so the lines start at index 1.
				String[] mes = buffer.split(";");
				this.firstLine = mes[1].trim();
				this.secondLine = mes[2].trim();
				this.thirdLine = mes[3].trim();
				this.fourthLine = mes[4].trim();
				this.extra = new String();

			} else {
				throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
			}

		} catch (FiscalException2 ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
		}
	}

	@Override
	public EcrPacket buildMessage(ChannelType chann) {
		if (chann == ChannelType.SERIAL_PORT) {
			// Each line is padded back to its 15 columns.
			String buffer = String.format("%s%s%s%15s%15s%15s%15s%32s", header1,
					header2, header3, this.firstLine, this.secondLine,
					this.thirdLine, this.fourthLine, this.extra);

			return new EcrPacket(BitSetCodec.encode(buffer, checksumEnabled));

		} else if (chann == ChannelType.FTP_MANAGER) {

			String buffer = String.format("%s%s;%s;%s;%s;%s;%s;", header2,
					header3, this.firstLine, this.secondLine, this.thirdLine,
					this.fourthLine, this.extra);

			return new EcrPacket(buffer, checksumEnabled);
		}

		return new EcrPacket();
	}

	public final String firstLine;
	public final String secondLine;
	public final String thirdLine;
	public final String fourthLine;
	public final String extra;

	private final boolean checksumEnabled = true;
	private final int expectedLength = 5 + 98;
}
