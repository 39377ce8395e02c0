/*
 * Three panel kinds, each holding a fixed label string that getLabel returns.
 */
package unnamed;

public enum PanelKind {
	PRODUCT_IMAGE("ProductImage"), INFORMATION_FOR_CUSTOMER("InformationForCustomer"), CARD_PANEL("CardPanel");
	
	private String label;
	
	PanelKind(String label){
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
}
