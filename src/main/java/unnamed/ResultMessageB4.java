/*
 * Result message with a result at index 2 and extra attributes at index 3; both are parsed and
 * written back in that order.
 */
package unnamed;

import java.util.List;

public class ResultMessageB4 extends ProtocolMessage2 {

	private String result="";
	private String extraAttributes="";

	@Override
	protected void serialize() {
		refreshFields();
		addField(result);
		addField(extraAttributes);
	}
	
	public ResultMessageB4() {
		super(ProtocolUtils.generateToken(), TerminalCode.B4);
	}

	/**
	 * ProtocolUtils.verifyOperationStatus, once the token matches, treats any result other than
	 * "0" as a rejection; a missing index reads as "".
	 */
	public ResultMessageB4(List data) {
		super(data);
		result=getField(2); 
		extraAttributes=getField(3);
	}
	
	
	public String getResult() {
		return result;
	}
	
	public String getExtraAttributes() {
		return extraAttributes;
	}

	public String toString() {
		return "TFROBDataB4 [getTokenPakietu()="+getToken()
							+", getTypPakietu()="+getType()
							+", getWynik()="+getResult()
							+", getDodatkoweAtrybuty()="+getExtraAttributes()
							+"]";
	}

}
