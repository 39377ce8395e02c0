package unnamed;

/**
 * Where a shop document stands: the shop, the document's id within that shop and its document
 * type. ReplicationTask pushes these three values to resend documents that another document
 * depends on or settles.
 */
public class DocLocation {

	private final Integer shopId;
	private final Integer shopDocId;
	private final Integer docType;

	public DocLocation(Integer shopId, Integer shopDocId, Integer docType) {
		this.shopId = shopId;
		this.shopDocId = shopDocId;
		this.docType = docType;
	}

	public Integer getShopId() {
		return shopId;
	}

	public Integer getShopDocId() {
		return shopDocId;
	}

	public Integer getDocType() {
		return docType;
	}
}
