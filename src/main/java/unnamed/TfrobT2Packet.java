/*
 * T2 protocol message that describes the device: protocol version, manufacturer, terminal type,
 * device identifier and extra attributes. Unlike the other packets, its constructor takes the
 * token from the caller instead of generating one. The List constructor reads the values from
 * field indices 2 to 6, and serialize appends them in that order after refreshing the base fields.
 */
package unnamed;

import java.util.List;

public class TfrobT2Packet extends ProtocolMessage2 {
	
	private String protocolVersion="";       /* protocol version               */
	private String manufacturer="";                      /* manufacturer                   */
	private String terminalType="";                                 /* type                           */
	private String deviceId="";                  /* device identifier              */
	private String extraAttributes="";       /* extra attributes               */
		
	// konstruktor
	public TfrobT2Packet(String token) {
		super(token, TerminalCode.T2);
	}
	
	public TfrobT2Packet(List field) {
		super(field);
		
		// These indices must match the order of the addField calls in serialize.
		protocolVersion = getField(2);
		manufacturer = getField(3);
		terminalType = getField(4);
		deviceId = getField(5);
		extraAttributes = getField(6);
	}
	
	@Override
	protected void serialize() {
		refreshFields();
		
		/* Wersja protokołu */
		addField(protocolVersion);
		
		/* Producent */
		addField(manufacturer);
		
		/* Typ */
		addField(terminalType);
		
		/* Identyfikator urządzenia */
		addField(deviceId);
		
		addField(extraAttributes);
	}
	
	/* protocol version */
	public String getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(String value) {
		this.protocolVersion = value;
	}
	
	/* manufacturer */
	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String value) {
		this.manufacturer = value;
	}
	
	/* type */
	public String getTerminalType() {
		return terminalType;
	}

	/**
	 * This sets terminalType, not the packet type that getType returns in toString.
	 * getTerminalType reads back what is set here.
	 */
	public void setType(String value) {
		this.terminalType = value;
	}
	
	/* device identifier */
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String value) {
		this.deviceId = value;
	}

	/* extra attributes */
	public String getExtraAttributes() {
		return extraAttributes;
	}

	
	@Override
	public String toString() {
		return "TFROBDataT2 [getTokenPakietu()=" + getToken() + ", getTypPakietu()=" + getType()
				+ ", getWersjaProtokolu()=" + getProtocolVersion() + ", getProducent()=" + getManufacturer()
				+ ", getTyp()=" + getTerminalType() + ", getIdentyfikatorUrzadzenia()=" + getDeviceId()
				+ ", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}
	
}
