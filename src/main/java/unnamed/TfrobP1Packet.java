/*
 * P1 protocol message whose only payload is the extra-attributes string. A new packet gets a
 * generated token. A received one reads the value from field index 2, and serialize appends it
 * after refreshing the base fields.
 */
package unnamed;

import java.util.List;

public class TfrobP1Packet extends ProtocolMessage2 {
	
	private String extraAttributes="";             /* extra attributes                       */
		
	// konstruktor
	public TfrobP1Packet() {
		super(ProtocolUtils.generateToken(), TerminalCode.P1);
	}
	
	public TfrobP1Packet(List field) {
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
		return "TFROBDataP1 [getTokenPakietu()=" + getToken() + ", getTypPakietu()=" + getType()
				+ ", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}
	
}
