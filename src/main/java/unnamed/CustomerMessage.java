/*
 * Converts a customer record between a fixed-width serial frame and a semicolon-separated FTP
 * manager text. The constructor parses by channel into final text fields and two flag sets, and
 * buildMessage renders them back. Serial input is verified by rebuilding the frame and comparing
 * its length with expectedLength, failing with EXCEPTION_13.
 */
package unnamed;

import java.util.BitSet;

public class CustomerMessage implements FrameConverter {

	private final String header1 = "D";
	private final String header2 = "A";
	private final String header3 = "#05";
	
	public CustomerMessage(EcrPacket pack) throws FiscalException2 {
		
		String buffer = pack.getText();
		
		try {
			if (pack.getChannel() == ChannelType.SERIAL_PORT) {
				// Serial columns are name 6-66, code 66-72, status 72-73, address 73-93, contact
				// 93-113 and notes 113-173, then two 2-column flag fields up to 177.
				this.name = buffer.substring(6, 66).trim();
				this.code = buffer.substring(66, 72).trim();
				this.status = buffer.substring(72, 73).trim();
				this.address = buffer.substring(73, 93).trim();
				this.contact = buffer.substring(93, 113).trim();
				this.notes = buffer.substring(113, 173).trim();
				this.flagsA = BitSetCodec.decode(buffer.substring(173, 175).trim());
				this.flagsB = BitSetCodec.decode(buffer.substring(175, 177).trim());
				// extra is always empty and only reserves space in the built frames.
				this.extra = new String();
				
				if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength)
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
			} else if (pack.getChannel() == ChannelType.FTP_MANAGER) {
				// The text is split on every semicolon, so a semicolon inside name, address or
				// notes shifts all later fields by one. Index 0 holds the A#05 header.
				String[] mes = buffer.split(";");
				this.name = mes[1].trim();
				this.code = mes[2].trim();
				this.status = mes[3].trim();
				this.address = mes[4].trim();
				this.contact = mes[5].trim();
				this.notes = mes[6].trim();
				this.flagsA = BitSetCodec.decode(mes[7].trim());
				this.flagsB = BitSetCodec.decode(mes[8].trim());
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
			// Fields are right-aligned in their slots and never truncated; the empty extra becomes
			// 100 trailing spaces.
			String buffer = String.format("%s%s%s%60s%6s%1s%20s%20s%60s%2s%2s%100s", header1, header2, header3,
					this.name, 
					this.code, 
					this.status,
					this.address,
					this.contact,
					this.notes, 
					BitSetCodec.encode(flagsA),
					BitSetCodec.encode(flagsB),
					this.extra);												
	
			return new EcrPacket(BitSetCodec.encode(buffer, checksumEnabled));
			
		} else if (chann == ChannelType.FTP_MANAGER) {
			
			String buffer = String.format("%s%s;%s;%s;%s;%s;%s;%s;%2s;%2s;%s;", header2, header3,
					this.name, 
					this.code, 
					this.status,
					this.address,
					this.contact,
					this.notes, 
					BitSetCodec.encode(flagsA),
					BitSetCodec.encode(flagsB),
					this.extra);
				
			return new EcrPacket(buffer, checksumEnabled);
		}
		
		return new EcrPacket(); 
	}

	public final String name;
	public final String code;
	public final String status;
	public final String address;
	public final String contact;
	public final String notes;
	public final BitSet flagsA;
	public final BitSet flagsB;
	public final String extra;

	private final boolean checksumEnabled = true;
	private final int expectedLength = 5 + 277;
}
