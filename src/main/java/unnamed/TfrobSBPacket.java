/*
 * SB protocol message that carries an error code, a message and extra attributes. The values are
 * read from field indices 2-4 of a received list, and serialize appends them in that order. The
 * class has no setters, so a packet built with the no-arg constructor serializes three empty
 * strings.
 */
package unnamed;

import java.util.List;

public class TfrobSBPacket extends ProtocolMessage2 {
	
	private String errorCode="";                  /* error code*/
	private String message="";                          /* message*/
	private String extraAttributes="";             /* extra attributes*/
		
	// konstruktor
	public TfrobSBPacket() {
		super(ProtocolUtils.generateToken(), TerminalCode.SB);
	}
	
	public TfrobSBPacket(List field) {
		super(field);
		
		errorCode = getField(2);
		message = getField(3);
		extraAttributes = getField(4);
	}
	
	@Override
	protected void serialize() {
		refreshFields();
		
		// kod rezultatu
		addField(errorCode);
		
		// komunikat
		addField(message);
		
		addField(extraAttributes);
	}
	
	
	// getters
	
	public String getErrorCode() {
		return errorCode;
	}
	
	public String getMessage() {
		return message;
	}

	public String getExtraAttributes() {
		return extraAttributes;
	}

	
	@Override
	public String toString() {
		return "TFROBDataSB [getTokenPakietu()=" + getToken() + ", getTypPakietu()=" + getType()
				+ ", getRezultatKodBledu()=" + getErrorCode() + ", getKomunikat()=" + getMessage()
				+ ", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}
	
}
