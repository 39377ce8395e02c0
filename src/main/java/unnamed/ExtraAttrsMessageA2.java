/*
 * Message carrying only extra attributes at index 2; with no setter, one built here serializes
 * token, type and an empty string.
 */
package unnamed;

import java.util.List;

public class ExtraAttrsMessageA2 extends ProtocolMessage2 {
	private String extraAttributes="";
	
	protected void serialize() {
		refreshFields();
		addField(extraAttributes);
	}
	
	public ExtraAttrsMessageA2() {
		super(ProtocolUtils.generateToken(), TerminalCode.A2);
	}

	public ExtraAttrsMessageA2(List data) {
		super(data);		
		// An absent index 2 leaves the value empty.
		extraAttributes=getField(2);
	}

	
	public String getExtraAttributes() {
		return extraAttributes;
	}


	public String toString() {
		return "TFROBDataA2 [getTokenPakietu()="+getToken()+", getTypPakietu()="+getType()+", getDodatkoweAtrybuty()="+getExtraAttributes()+"]";
	}
}
