/*
 * Outbound ConfirmWeight packet that carries the weight as unparsed text in a Weight field, empty
 * until setWeight is called.
 */
package unnamed;

public class ConfirmWeightPacket implements Packet2 {

	private String weight = "";
	
	public void setWeight(String weight) {
		this.weight = weight;
	}
	
	@Override
	public OutboundType getType() {
		return OutboundType.ConfirmWeight;
	}

	@Override
	public OutgoingMessage toMessage() {
		OutgoingMessage message = new OutgoingMessage(getType());		
		
		message.addField("Weight", weight);
			
		return message;
	}

}
