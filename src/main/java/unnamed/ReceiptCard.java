package unnamed;

/**
 * Card issue confirmation data built from the card number and the comment sent with the card:
 * the comment's title, text and author become the header, content and footer of the printout.
 */
public class ReceiptCard implements ReceiptData5 {

	private final String cardCode;
	private final String header;
	private final String content;
	private final String footer;

	ReceiptCard(String cardCode, String header, String content, String footer) {
		this.cardCode = cardCode == null ? "" : cardCode;
		this.header = header == null ? "" : header;
		this.content = content == null ? "" : content;
		this.footer = footer == null ? "" : footer;
	}

	public String getHeader() {
		return header;
	}

	public String getContent() {
		return content;
	}

	public String getFooter() {
		return footer;
	}

	public String getCardCode() {
		return cardCode;
	}

	/** Something to print only when the comment carries some text. */
	public boolean isPrintable() {
		return header.length() > 0 || content.length() > 0 || footer.length() > 0;
	}
}
