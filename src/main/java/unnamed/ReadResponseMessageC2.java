/*
 * Read-response message with a connection id, an error code and received data at indices 2 to 4
 * after token and type.
 */
package unnamed;

import java.util.List;

public class ReadResponseMessageC2 extends ProtocolMessage2 {

	private String connectionId="";
	private String errorCode="";
	private String receivedData="";
	
	
	@Override
	protected void serialize() {
		refreshFields();
		addField(connectionId);
		addField(errorCode);
		addField(receivedData);
	}
	
	/**
	 * With no setters, a message built here serializes three empty strings after its random token.
	 */
	public ReadResponseMessageC2() {
		super(ProtocolUtils.generateToken(), TerminalCode.C2);
	}

	/**
	 * Absent indices read as empty strings.
	 */
	public ReadResponseMessageC2(List data) {
		super(data);
		connectionId=getField(2); 
		errorCode=getField(3); 
		receivedData=getField(4); 
	}

	
	public String getConnectionId() {
		return connectionId;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public String getReceivedData() {
		return receivedData;
	}


	public String toString() {
		return "TFROBDataC2 [getTokenPakietu()="+getToken()+", getTypPakietu()="+getType()+", getIdentyfikatorPolaczenia()="+getConnectionId()+", getRezultatKodBledu()="+getErrorCode()+", getDaneOdebrane()="+getReceivedData()+"]";
	}
}
