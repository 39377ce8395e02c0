package unnamed;

/**
 * Header of a fiscal document: the document kind its maker sets (a reclamation sets kind 1 on
 * the return it makes).
 */
public class FiscalDocumentHeader {

	private int kind = 0;

	public void setKind(int kind) {
		this.kind = kind;
	}
}
