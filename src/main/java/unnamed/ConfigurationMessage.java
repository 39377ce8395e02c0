/*
 * Converts a configuration record between a fixed-width serial frame and a semicolon-separated FTP
 * manager text; the record holds a flag set, two short text codes, three counts and six bit masks.
 * The constructor picks the layout by the packet's channel and parses into final fields. For
 * serial input it rebuilds the frame with buildMessage and raises EXCEPTION_13 when the length
 * differs from expectedLength. Bit sets go through BitSetCodec.decode on input and
 * BitSetCodec.encode on output.
 */
package unnamed;

import java.util.BitSet;

public class ConfigurationMessage implements FrameConverter {
	
	private final String header1 = "D";
	private final String header2 = "A";
	private final String header3 = "#06";
	
	public ConfigurationMessage(EcrPacket pack) throws FiscalException2 {
		String buffer = pack.getText();

		try {
			if (pack.getChannel() == ChannelType.SERIAL_PORT) {
				// Serial columns are flags 6-14, code 14-18, title 18-22, lineCount 22-26,
				// columnCount 26-28 and speed 28-32, then six 8-column masks from 32 to 80.
				this.flags = BitSetCodec.decode(buffer.substring(6, 14).trim());
				this.code = buffer.substring(14, 18).trim();
				this.title = buffer.substring(18, 22).trim();
				// A blank or non-numeric count field makes parseInt throw, which the generic catch
				// turns into EXCEPTION_0E.
				this.lineCount = Integer.parseInt(buffer.substring(22,
						26).trim());
				this.columnCount = Integer.parseInt(buffer.substring(26,
						28).trim());
				this.speed = Integer.parseInt(buffer.substring(28,
						32).trim());
				this.maskOne = BitSetCodec.decode(buffer.substring(32, 40).trim());
				this.maskTwo = BitSetCodec.decode(buffer.substring(40, 48).trim());
				this.maskThree = BitSetCodec.decode(buffer.substring(48, 56).trim());
				this.maskFour = BitSetCodec.decode(buffer.substring(56, 64).trim());
				this.maskFive = BitSetCodec.decode(buffer.substring(64, 72).trim());
				this.maskSix = BitSetCodec.decode(buffer.substring(72, 80).trim());
				this.reserved = new String();
				if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength)
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
			} else if (pack.getChannel() == ChannelType.FTP_MANAGER) {
				// Index 0 holds the A#06 header. The empty reserved field at the end is dropped by
				// split, so only indices 1 to 12 are read.
				String[] mes = buffer.split(";");
				this.flags = BitSetCodec.decode(mes[1].trim());
				this.code = mes[2].trim();
				this.title = mes[3].trim();
				this.lineCount = Integer.parseInt(mes[4].trim());
				this.columnCount = Integer.parseInt(mes[5].trim());
				this.speed = Integer.parseInt(mes[6].trim());
				this.maskOne = BitSetCodec.decode(mes[7].trim());
				this.maskTwo = BitSetCodec.decode(mes[8].trim());
				this.maskThree = BitSetCodec.decode(mes[9].trim());
				this.maskFour = BitSetCodec.decode(mes[10].trim());
				this.maskFive = BitSetCodec.decode(mes[11].trim());
				this.maskSix = BitSetCodec.decode(mes[12].trim());
				this.reserved = new String();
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
			// Width specifiers pad but never truncate, so a value wider than its slot lengthens
			// the frame, which the constructor reports as EXCEPTION_13. The always-empty reserved
			// field becomes 68 spaces.
			String buffer = String.format("%s%s%s%8s%4s%4s%4d%2d%4d%8s%8s%8s%8s%8s%8s%68s", header1, header2, header3,
					BitSetCodec.encode(flags),
					this.code, 
					this.title,
					this.lineCount,
					this.columnCount,
					this.speed, 
					BitSetCodec.encode(maskOne),
					BitSetCodec.encode(maskTwo),
					BitSetCodec.encode(maskThree),
					BitSetCodec.encode(maskFour),
					BitSetCodec.encode(maskFive),
					BitSetCodec.encode(maskSix),
					this.reserved);												
	
			return new EcrPacket(BitSetCodec.encode(buffer, checksumEnabled));
			
		} else if (chann == ChannelType.FTP_MANAGER) {
			
			// Each %8s pads the encoded set with leading spaces, which the parser's trim removes
			// again.
			String buffer = String.format("%s%s;%8s;%s;%s;%d;%d;%d;%8s;%8s;%8s;%8s;%8s;%8s;%s;", header2, header3,
					BitSetCodec.encode(flags),
					this.code, 
					this.title,
					this.lineCount,
					this.columnCount,
					this.speed, 
					BitSetCodec.encode(maskOne),
					BitSetCodec.encode(maskTwo),
					BitSetCodec.encode(maskThree),
					BitSetCodec.encode(maskFour),
					BitSetCodec.encode(maskFive),
					BitSetCodec.encode(maskSix),
					this.reserved); 
			
			return new EcrPacket(buffer, checksumEnabled);
		}
		
		return new EcrPacket();
	}

	public final BitSet flags;
	public final String  code;
	public final String  title;
	public final int  lineCount;
	public final int  columnCount;
	public final int  speed;
	public final BitSet maskOne;
	public final BitSet maskTwo;
	public final BitSet maskThree;
	public final BitSet maskFour;
	public final BitSet maskFive;
	public final BitSet maskSix;
	public final String reserved;
	
	private final boolean checksumEnabled = true;
	private final int expectedLength = 5 + 148;
}
