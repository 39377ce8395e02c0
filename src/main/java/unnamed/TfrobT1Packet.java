/*
 * T1 protocol message whose only payload is the extra-attributes string. A new packet gets a
 * generated token, a received one reads field index 2, and serialize appends the value after
 * refreshing the base fields.
 */
package unnamed;

import java.util.List;

public class TfrobT1Packet extends ProtocolMessage2 {
	
	private String extraAttributes="";             /* extra attributes                       */
		
	// konstruktor
	public TfrobT1Packet() {
		super(ProtocolUtils.generateToken(), TerminalCode.T1);
	}
	
	public TfrobT1Packet(List field) {
		super(field);
		
		extraAttributes = getField(2);
	}
	
	@Override
	protected void serialize() {
		refreshFields();
		
		addField(extraAttributes);
	}
	
	/* extra attributes */
	public String getExtraAttributes() {
		return extraAttributes;
	}

	
	@Override
	public String toString() {
		return "TFROBDataT1 [getTokenPakietu()=" + getToken() + ", getTypPakietu()=" + getType()
				+ ", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}
	
}
