/*
 * Builds a ReceiptCard from the value text and a Comment's title, text and author.
 */
package unnamed;

public class ReceiptItemFactory {
	
	public static ReceiptCard createItem(String valueText, Comment c) {
		return new ReceiptCard(valueText, c.getTitle(), c.getText(), c.getAuthor());
	}
}
