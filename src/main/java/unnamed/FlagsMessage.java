/*
 * Converts a flags record between a fixed-width serial frame and a semicolon-separated FTP manager
 * text; the record is an 8-column bit set, a 12-column code and a 160-column data text. Serial
 * input is rebuilt with buildMessage and rejected with EXCEPTION_13 when the length differs from
 * expectedLength.
 */
package unnamed;

import java.util.BitSet;

public class FlagsMessage implements FrameConverter {
	
	private final String header1 = "D";
	private final String header2 = "A";
	private final String header3 = "#07";


	public FlagsMessage(EcrPacket pack) throws FiscalException2 {
		String buffer = pack.getText();
		
		try {
			if (pack.getChannel() == ChannelType.SERIAL_PORT) {
				this.flags = BitSetCodec.decode(buffer.substring(6, 14).trim());
				this.code = buffer.substring(14, 26).trim();
				// Data fills columns 26 to 186, so serial text shorter than 186 characters throws
				// and is reported as EXCEPTION_0E.
				this.data = buffer.substring(26, 186).trim();
				if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength)
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
			} else if (pack.getChannel() == ChannelType.FTP_MANAGER) {
				// Index 0 holds the A#07 header. A data value containing a semicolon is cut at it.
				String[] mes = buffer.split(";");
				this.flags = BitSetCodec.decode(mes[1].trim());
				this.code = mes[2].trim();
				this.data = mes[3].trim();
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
			String buffer = String.format("%s%s%s%8s%12s%160s", header1, header2, header3,
					BitSetCodec.encode(this.flags),
					this.code,
					this.data);
			return new EcrPacket(BitSetCodec.encode(buffer, checksumEnabled));
			
		} else if (chann == ChannelType.FTP_MANAGER) {
			
			String buffer = String.format("%s%s;%8s;%s;%s;", header2, header3, 
					BitSetCodec.encode(this.flags),
					this.code,
					this.data);
			
			return new EcrPacket(buffer, checksumEnabled);
		}
		
		return new EcrPacket();
	}

	
	public final BitSet flags;
	public final String code;
	public final String data;
	
	private final boolean checksumEnabled = true;
	private final int expectedLength = 5 + 186;
}
