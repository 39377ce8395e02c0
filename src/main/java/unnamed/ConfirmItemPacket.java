/*
 * Outbound ConfirmItem packet with a single Itemcode field, spelled that way, which stays empty
 * until setItemCode is called.
 */
package unnamed;

public class ConfirmItemPacket implements Packet2 {

	private String itemCode = "";
	
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	
	@Override
	public OutboundType getType() {
		return OutboundType.ConfirmItem;
	}

	@Override
	public OutgoingMessage toMessage() {
		OutgoingMessage message = new OutgoingMessage(getType());		
		
		message.addField("Itemcode", itemCode);
			
		return message;
	}

}
