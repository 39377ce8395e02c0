/*
 * M1 protocol message that carries an event, a message and extra attributes as strings. The no-arg
 * constructor starts an outgoing packet with a newly generated token. The List constructor
 * rebuilds a received one, and its payload starts at field index 2. serialize refreshes the base
 * fields and then appends the three values.
 */
package unnamed;

import java.util.List;

public class TfrobM1Packet extends ProtocolMessage2 {
	
	private String event="";                       /* event                                  */
	private String message="";                   /* message                                */
	private String extraAttributes="";              /* extra attributes                       */
		
	// konstruktor
	public TfrobM1Packet() {
		super(ProtocolUtils.generateToken(), TerminalCode.M1);
	}
	
	/**
	 * Indices 2-4 must follow the order in which serialize appends event, message and extra
	 * attributes.
	 */
	public TfrobM1Packet(List field) {
		super(field);
		
		event = getField(2);
		message = getField(3);
		extraAttributes = getField(4);
	}
	
	@Override
	protected void serialize() {
		refreshFields();
		
		/* Zdarzenie */
		addField(event);
		
		/* Komunikat */
		addField(message);
		
		
		// extraAttributes has no setter. A packet built with the no-arg constructor therefore
		// always sends an empty string here.
		addField(extraAttributes);
	}
	
	/* event */
	public String getEvent() {
		return event;
	}

	public void setEvent(String value) {
		this.event = value;
	}
	
	/* message */
	public String getMessage() {
		return message;
	}

	public void setMessage(String value) {
		this.message = value;
	}
	
	/* extra attributes */
	public String getExtraAttributes() {
		return extraAttributes;
	}

	
	@Override
	public String toString() {
		return "TFROBDataM1 [getTokenPakietu()=" + getToken() + ", getTypPakietu()=" + getType() + ", getZdarzenie()=" + getEvent()
				+ ", getKomunikat()=" + getMessage() + ", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}

	
}
