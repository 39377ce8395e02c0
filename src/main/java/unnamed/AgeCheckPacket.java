/*
 * Outbound AgeCheck packet with one Information field; the field starts empty, so an unset packet
 * still adds an Information element.
 */
package unnamed;

public class AgeCheckPacket implements Packet2 {

	private String information= "";
	
	public void setInformation(String information) {
		this.information = information;
	}
	
	@Override
	public OutboundType getType() {
		return OutboundType.AgeCheck;
	}

	@Override
	public OutgoingMessage toMessage() {
		OutgoingMessage message = new OutgoingMessage(getType());		
		
		message.addField("Information", information);
			
		return message;
	}
}
