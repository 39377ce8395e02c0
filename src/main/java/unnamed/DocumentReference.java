package unnamed;

import java.util.List;

/**
 * Reference to a document saved together with its formula receipts, handed to the Premium
 * controller's saveBatch. The document id is both the id and the key whose description is reset.
 */
public class DocumentReference implements DocumentRef {

	private final Value2 documentId;
	private final String name;
	private final boolean saved;
	private final List references;

	public DocumentReference(Value2 documentId, String name, boolean saved, List references) {
		this.documentId = documentId;
		this.name = name;
		this.saved = saved;
		this.references = references;
	}

	@Override
	public Value2 getId() {
		return documentId;
	}

	@Override
	public Value2 getKey() {
		return documentId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List getItems() {
		return references;
	}

	@Override
	public boolean getStockOption() {
		return saved;
	}
}
