/*
 * Converts a list of three-character items, preceded by a port number and an item count, between a
 * serial frame and a semicolon-separated FTP manager text. The stored count decides how many slots
 * are read, and buildMessage writes that count back beside the padded items.
 */
package unnamed;

public class ItemListMessage implements FrameConverter {
	
	private final String header1 = "D";
	private final String header2 = "A";
	private final String header3 = "#02";
	
	public ItemListMessage(EcrPacket pack) throws FiscalException2 {
		String buffer = pack.getText();

		try {
			if (pack.getChannel() == ChannelType.SERIAL_PORT) {
				portNumber = Integer.parseInt(buffer.substring(6, 8).trim());
				count = Integer.parseInt(buffer.substring(8, 10).trim());
				// A negative count throws NegativeArraySizeException, and a count larger than the
				// slots present makes substring throw; both become EXCEPTION_0E. For example,
				// count 3 reads columns 10-13, 13-16 and 16-19.
				items = new String[count];
				for (int i = 0; i < count; i++)
					items[i] = buffer.substring(10 + i*3 , 13 + i*3).trim();
				// expectedLength -1 means the list has no fixed length, so a serial list is never
				// rejected for length.
				if (expectedLength != -1 && this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength)
					throw new FiscalException2(ErrorCode2.EXCEPTION_13);
			} else if (pack.getChannel() == ChannelType.FTP_MANAGER) {
				String[] mes = buffer.split(";");
				portNumber = Integer.parseInt(mes[1].trim());
				count = Integer.parseInt(mes[2].trim());
				items = new String[count];
				for (int i = 0; i < count; i++)
					items[i] = mes[3].substring(0 + i*3 , 3 + i*3).trim();
				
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
		
		// Items are joined without separators, each padded back to its three-character slot.
		String items = new String();
		for (String item : this.items) {
			items += String.format("%3s", item);
		}
		
		if (chann == ChannelType.SERIAL_PORT) {
			String buffer = String.format("%s%s%s%2d%2d%s", header1, header2, header3,
					portNumber, count, items);												
	
			return new EcrPacket(BitSetCodec.encode(buffer, checksumEnabled));
			
		} else if (chann == ChannelType.FTP_MANAGER) {
			String buffer = String.format("%s%s;%d;%d;%s;", header2, header3,
					portNumber, count, items); 
		
			return new EcrPacket(buffer, checksumEnabled);
		}
		
		return new EcrPacket(); 
	}

	public final int portNumber;
	public final int count;
	public final String items[];
	
	private final boolean checksumEnabled = true;
	private final int expectedLength = -1;
}
