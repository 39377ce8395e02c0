/*
 * Outbound FunctionResponse packet naming the checked function and whether it was authorised;
 * authorised defaults to false and is written as the literal text true or false.
 */
package unnamed;

public class FunctionResponsePacket implements Packet2 {
	
	private String funcChecked = "";
	private boolean authorised = false;	
	
	public void setFuncChecked(String funcChecked) {
		this.funcChecked = funcChecked;
	}
	
	public void setAuthorised(boolean authorised) {
		this.authorised = authorised;
	}
	
	@Override
	public OutboundType getType() {
		return OutboundType.FunctionResponse;
	}

	@Override
	public OutgoingMessage toMessage() {
		OutgoingMessage message = new OutgoingMessage(getType());
		
		message.addField("FuncChecked", funcChecked);
		message.addField("Authorised", authorised ? "true" : "false");
		
		return message;
	}
}
