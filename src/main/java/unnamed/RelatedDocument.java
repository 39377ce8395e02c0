package unnamed;

/**
 * A document linked to a receipt, as ReceiptItems reads it from its related and connected
 * document tables: external id, document number and relation type.
 */
public class RelatedDocument {
	private final String externalId;
	private final String docNumber;
	private final int type;

	public RelatedDocument(String externalId, String docNumber, int type) {
		this.externalId = externalId;
		this.docNumber = docNumber;
		this.type = type;
	}
}
