/*
 * Converts a port number and a speed code between a fixed-width serial frame and a
 * semicolon-separated FTP manager text. Serial input is checked by rebuilding it and comparing its
 * length with expectedLength, failing with EXCEPTION_13.
 */
package unnamed;

public class PortSettingsMessage implements FrameConverter {

	private final String header1 = "D";
	private final String header2 = "A";
	private final String header3 = "#10";
	
	public PortSettingsMessage(EcrPacket pack) throws FiscalException2 {
		String buffer = pack.getText();
		
		try {
			if (pack.getChannel() == ChannelType.SERIAL_PORT) {
				// Both values are two-column numbers at columns 6-8 and 8-10. Blank or non-numeric
				// text makes parseInt throw, which is reported as EXCEPTION_0E.
				portNumber = Integer.parseInt(buffer.substring(6, 8).trim());
				speedCode = Integer.parseInt(buffer.substring(8, 10).trim());
				if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength)
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
			} else if (pack.getChannel() == ChannelType.FTP_MANAGER) {
				String[] mes = buffer.split(";");
				portNumber = Integer.parseInt(mes[1].trim());
				speedCode = Integer.parseInt(mes[2].trim());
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
			
			// For example, port 3 and speed code 12 format as "DA#10 312" because %2d
			// right-aligns. A value of 100 takes three columns and changes the length.
			String buffer = String.format("%s%s%s%2d%2d", header1, header2, header3,
					portNumber, speedCode);													
	
			return new EcrPacket(BitSetCodec.encode(buffer, checksumEnabled));
			
		} else if (chann == ChannelType.FTP_MANAGER) {
			String buffer = String.format("%s%s;%d;%d;", header2, header3,
					portNumber, speedCode); 
			return new EcrPacket(buffer, checksumEnabled);
		}
		
		return new EcrPacket();
	}
	
	public final int portNumber;
	public final int speedCode;

	private final boolean checksumEnabled = true;
	private final int expectedLength = 5 + 4 + 6;
}
