/*
 * Result message holding a result, a text message and extra attributes at indices 2 to 4; all
 * three round-trip through serialize in the same order.
 */
package unnamed;

import java.util.List;

public class ResultMessageA1 extends ProtocolMessage2 {
	
	private String result="";
	private String message="";
	private String extraAttributes="";

	protected void serialize() {
		refreshFields();
		addField(result);
		addField(message);
		addField(extraAttributes);
	}

	/**
	 * Without setters, an instance made here sends an empty result, message and attributes after
	 * its random token.
	 */
	public ResultMessageA1() {
		super(ProtocolUtils.generateToken(), TerminalCode.A1);
	}
	
	public ResultMessageA1(List data) {
		super(data);
		result=getField(2); 
		message=getField(3); 
		extraAttributes=getField(4);
	}
	

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getExtraAttributes() {
		return extraAttributes;
	}

	public String toString() {
		return "TFROBDataA1 [getTokenPakietu()="+getToken()+", getTypPakietu()="+getType()+", getWynik()="+getResult()+", getKomunikat()="+getMessage()+", getDodatkoweAtrybuty()="+getExtraAttributes()+"]";
	}

	
}
