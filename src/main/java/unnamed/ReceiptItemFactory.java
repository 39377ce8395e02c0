package unnamed;

public class ReceiptItemFactory {
	
	/**
	 * Maps comment title, text and author into a receipt item.
	 */
	public static ReceiptItem createItem(String valueText, Comment c) {
		return new ReceiptItem(valueText, c.getTitle(), c.getText(), c.getAuthor());
	}
}
