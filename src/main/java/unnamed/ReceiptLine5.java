package unnamed;

/**
 * Wiersz paragonu wysyłany do Lane w zdarzeniu POSReceiptEvent: wyrównanie, sekcja, rodzaj,
 * pogrubienie i tekst.
 */
class ReceiptLine5 {

	final TextAlignment align;
	final ReceiptSection lineCategory;
	final PosMessageType lineType;
	final boolean bold;
	final String text;

	ReceiptLine5(TextAlignment align, ReceiptSection lineCategory, PosMessageType lineType, boolean bold, String text) {
		this.align = align;
		this.lineCategory = lineCategory;
		this.lineType = lineType;
		this.bold = bold;
		this.text = text;
	}
}
