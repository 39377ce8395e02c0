/*
 * Key exchange message holding a hex-encoded encrypted working key, its key check value and extra
 * attributes at indices 2 to 4; ProtocolUtils.buildEncryptedReply fills the first two through the
 * setters.
 */
package unnamed;

import java.util.List;

public class KeyExchangeMessageB3 extends ProtocolMessage2 {
	
	private String encryptedWorkingKey="";
	private String kcv="";
	private String extraAttributes="";

	/**
	 * Writes all three values, so extraAttributes, which has no setter, goes out empty unless it
	 * was parsed from a received list.
	 */
	@Override
	protected void serialize() {
		refreshFields();
		addField(encryptedWorkingKey);
		addField(kcv);
		addField(extraAttributes);
	}
	
	public KeyExchangeMessageB3() {
		super(ProtocolUtils.generateToken(), TerminalCode.B3);
	}

	/**
	 * Indices the list lacks read as empty strings.
	 */
	public KeyExchangeMessageB3(List data) {
		super(data);

		encryptedWorkingKey=getField(2); 
		kcv=getField(3); 
		extraAttributes=getField(4);
	}
	

	
	public String getEncryptedWorkingKey() {
		return encryptedWorkingKey;
	}
	public void setEncryptedWorkingKey(String encryptedWorkingKey) {
		this.encryptedWorkingKey=encryptedWorkingKey;
	}
	public String getKcv() {
		return kcv;
	}
	public void setKcv(String kcv) {
		this.kcv=kcv;
	}
	
	public String getExtraAttributes() {
		return extraAttributes;
	}

	public String toString() {
		return "TFROBDataB3 [getTokenPakietu()="+getToken()+", getTypPakietu()="+getType()+", getZaszyfrowanyKluczRoboczy()="+getEncryptedWorkingKey()+", getKCV()="+getKcv()+", getDodatkoweAtrybuty()="+getExtraAttributes()+"]";
	}

}
