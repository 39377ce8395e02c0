/*
 * Carries one item's data into an ItemInfo message. The setters store values as given, and
 * toMessage writes all nine fields every time, with booleans as true or false and the receipt
 * position as a decimal string. No value is formatted or checked here, so prices and weights must
 * already be in the form the receiver expects.
 */
package unnamed;

public class ItemInfoMessage implements Packet2 {

	private String itemCode = "";
	private String weight = "0";
	private String quantity = "0";

	private String unitPrice = "";
	private String extendedPrice = "";

	private String description = "";
	private boolean sold = false;
	private boolean discountable = false;
	/**
	 * Starts at 1 and is sent under the field name RcptPos.
	 */
	private int receiptPosition = 1;

	public ItemInfoMessage() {
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setExtendedPrice(String extendedPrice) {
		this.extendedPrice = extendedPrice;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSold(boolean sold) {
		this.sold = sold;
	}

	public void setDiscountable(boolean discountable) {
		this.discountable = discountable;
	}

	public void setReceiptPosition(int pos) {
		this.receiptPosition = pos;
	}

	// --- Packet2 implementation ---

	@Override
	public OutboundType getType() {
		return OutboundType.ItemInfo;
	}

	@Override
	public OutgoingMessage toMessage() {
		OutgoingMessage m = new OutgoingMessage(getType());

		m.addField("ItemCode", this.itemCode);
		m.addField("ItemWeight", this.weight);
		m.addField("ItemQuantity", this.quantity);
		m.addField("ItemUnitPrice", this.unitPrice);
		m.addField("ItemExtendedPrice", this.extendedPrice);
		m.addField("ItemDescription", this.description);
		m.addField("ItemSold", this.sold ? "true" : "false");
		// Unlike the other fields, this one carries no Item prefix.
		m.addField("Discountable", this.discountable ? "true" : "false");
		m.addField("RcptPos", Integer.toString(this.receiptPosition));
	
		return m;
	}
}
