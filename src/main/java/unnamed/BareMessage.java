/*
 * Carries only a random token and a type; its empty serialize leaves the field list empty.
 */
package unnamed;

public class BareMessage extends ProtocolMessage2 {

	public BareMessage(TerminalCode type) {
		super(ProtocolUtils.generateToken(), type);
	}

	protected void serialize() {

	}

	public String toString() {
		return "TFROBData [getTokenPakietu()="+getToken()+", getTypPakietu()="+getType()+"]";
	}

}
