/*
 * Converts a product record between a fixed-width serial frame and a semicolon-separated FTP
 * manager text. The record holds four numeric fields, a label, a two-column flag set and a text.
 * The constructor parses by channel into final fields. For serial input it rebuilds the frame with
 * buildMessage and raises EXCEPTION_13 when the length differs from expectedLength.
 */
package unnamed;

import java.util.BitSet;

public class ProductMessage implements FrameConverter {

	private final String header1 = "D";
	private final String header2 = "A";
	private final String header3 = "#04";
	
	public ProductMessage(EcrPacket pack) throws FiscalException2 {
		String buffer = pack.getText();
		
		try {
			if (pack.getChannel() == ChannelType.SERIAL_PORT) {
				// Serial columns are portNumber 6-8, speed 8-14, label 14-29, count 29-35, mode
				// 35-37, flags 37-39 and text 39-71. Text shorter than 71 characters makes
				// substring throw, which becomes EXCEPTION_0E.
				this.portNumber = Integer.parseInt(buffer.substring(6,
						8).trim());
				this.speed = Integer.parseInt(buffer.substring(8, 14)
						.trim());
				this.label = buffer.substring(14, 29).trim();
				this.count = Integer.parseInt(buffer.substring(29,
						35).trim());
				this.mode = Integer.parseInt(buffer.substring(35,
						37).trim());
				this.flags = BitSetCodec.decode(buffer.substring(37, 39).trim());
				this.text = buffer.substring(39, 71).trim();
				if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength)
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
			} else if (pack.getChannel() == ChannelType.FTP_MANAGER) {
				// Index 0 holds the A#04 header, and a semicolon inside label or text shifts the
				// later fields.
				String[] mes = buffer.split(";");
				this.portNumber = Integer.parseInt(mes[1].trim());
				this.speed = Integer.parseInt(mes[2].trim());
				this.label = mes[3].trim();
				this.count = Integer.parseInt(mes[4].trim());
				this.mode = Integer.parseInt(mes[5].trim());
				this.flags = BitSetCodec.decode(mes[6].trim());
				this.text = mes[7].trim();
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
			// Numbers are right-aligned with spaces and nothing is truncated; for example, count
			// 42 becomes four spaces then 42 in its six columns.
			String buffer = String.format("%s%s%s%2d%6d%15s%6d%2d%2s%32s", header1, header2, header3,
					this.portNumber,
					this.speed,
					this.label, 
					this.count,
					this.mode,
					BitSetCodec.encode(flags),
					this.text);
			
			return new EcrPacket(BitSetCodec.encode(buffer, checksumEnabled));
		} else if (chann == ChannelType.FTP_MANAGER) {
			
			String buffer = String.format("%s%s;%d;%d;%s;%d;%d;%2s;%s;", header2, header3,
					this.portNumber,
					this.speed,
					this.label, 
					this.count,
					this.mode,
					BitSetCodec.encode(flags),
					this.text);
			
			return new EcrPacket(buffer, checksumEnabled);
		}
		
		return new EcrPacket();
		
	}
	
	public final int portNumber;
	public final int speed;
	public final String label;
	public final int count;
	public final int mode;
	public final BitSet flags;
	public final String text;

	private final boolean checksumEnabled = true;
	private final int expectedLength = 5 + 71;
}
