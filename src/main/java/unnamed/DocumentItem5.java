package unnamed;

/**
 * One document picked from a document list: its identifier, type, number and its state in the
 * central system (the StanWPcm column).
 */
public class DocumentItem5 {

	private final Value2 id;
	private final int type;
	private final String docNumber;
	private final Integer state;

	public DocumentItem5(Value2 id, int type, String docNumber, int state) {
		this.id = id;
		this.type = type;
		this.docNumber = docNumber;
		this.state = Integer.valueOf(state);
	}

	public Value2 getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getDocNumber() {
		return docNumber;
	}

	public Integer getState() {
		return state;
	}

	@Override
	public String toString() {
		return docNumber;
	}
}
