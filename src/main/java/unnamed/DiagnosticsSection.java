package unnamed;

import java.util.List;

/**
 * Dane diagnostyczne sklepu: jego identyfikator M/platform i kasy (DiagnosticsItem).
 */
public class DiagnosticsSection {
	private final String shopId;
	private final List items;

	public DiagnosticsSection(String shopId, List items) {
		this.shopId = shopId;
		this.items = items;
	}

	public String getShopId() {
		return shopId;
	}

	public List getItems() {
		return items;
	}
}
