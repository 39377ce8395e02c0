package unnamed;

/**
 * An item of a receipt page waiting for a shelf label: the product and whether its label is
 * printed.
 */
class PendingLabel {

	private final Value2 productId;
	private final boolean enabled;

	PendingLabel(Value2 productId, boolean enabled) {
		this.productId = productId;
		this.enabled = enabled;
	}

	Value2 getProductId() {
		return productId;
	}

	boolean isEnabled() {
		return enabled;
	}
}
