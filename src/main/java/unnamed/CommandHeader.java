/*
 * Builds the two-byte command prefix of a request. The command ordinal is packed as two decimal
 * digits, so ordinal 23 gives 0x23, followed by a zero byte.
 */
package unnamed;

public class CommandHeader implements EposMessage {

	private final String text;
	private final byte[] data;
	final EposConnection connection;
	
	protected CommandHeader(EposConnection connection, EposCommand command) {
		this.connection = connection;				
		// The text form adds the Request and Pos ordinals, so ordinal 23 logs as "2300".
		text = String.format("%02d%1d%1d", 
				command.ordinal(),							// nr polecenia
				MessageKind.Request.ordinal(),			// kierunek 0-zapytanie, 1-odpowiedz
				TerminalKind.Pos.ordinal());	// nadajnik 0-pos, 1-epos
		
		data = new byte[2];
		data[0] = (byte)((command.ordinal()  / 10) << 4);
		data[0] += command.ordinal()  % 10;
	}

	@Override
	public byte[] getBytes() {
		return data;
	}
	
	@Override
	public String toString(){
		return text;
	}

}
