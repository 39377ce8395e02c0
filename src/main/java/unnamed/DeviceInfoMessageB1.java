/*
 * Device information message: version, producer, device type, device id and extra attributes sit
 * at indices 2 to 6 after token and type, and are either parsed from a received list or set before
 * a new one is serialized.
 */
package unnamed;

import java.util.List;

public class DeviceInfoMessageB1 extends ProtocolMessage2 {

	private String version="";
	private String producer="";
	private String deviceType="";
	private String deviceId="";
	private String extraAttributes="";

	/**
	 * Writes four values only, so the extraAttributes read from index 6 is never sent.
	 */
	@Override
	protected void serialize() {
		refreshFields();
		addField(version);
		addField(producer);
		addField(deviceType);
		addField(deviceId);
	}

	public DeviceInfoMessageB1() {
		super(ProtocolUtils.generateToken(), TerminalCode.B1);
	}
	
	/**
	 * Missing indices give empty strings: ["1A2B3C","B1","2"] yields version "2" and an empty
	 * producer, type, id and attributes.
	 */
	public DeviceInfoMessageB1(List data) {
		super(data);
		version=getField(2); 
		producer=getField(3); 
		deviceType=getField(4); 
		deviceId=getField(5); 
		extraAttributes=getField(6); 
	}
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version=version;
	}
	public String getProducer() {
		return producer;
	}
	public void setProducer(String producer) {
		this.producer=producer;
	}
	public String getDeviceType() {
		return deviceType;
	}
	/**
	 * Sets deviceType, which getDeviceType reads back.
	 */
	public void setType(String deviceType) {
		this.deviceType=deviceType;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId=deviceId;
	}
	public String getExtraAttributes() {
		return extraAttributes;
	}

	public String toString() {
		return "TFROBDataB1 [getTokenPakietu()="+getToken()+", getTypPakietu()="+getType()+", getWersjaProtokolu()="+getVersion()+", getProducent()="+getProducer()+", getTyp()="+getDeviceType()+", getIdentyfikatorUrzadzenia()="+getDeviceId()+", getDodatkoweAtrybuty()="+getExtraAttributes()+"]";
	}
}
