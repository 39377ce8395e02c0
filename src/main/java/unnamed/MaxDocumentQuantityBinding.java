package unnamed;

/**
 * Largest quantity of a product allowed on documents, 0 for no limit (MiniMarket/MaxDocumentQuantity).
 */
class MaxDocumentQuantityBinding extends ButtonBindingBase {

	MaxDocumentQuantityBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDocumentParams().getMaxDocumentQuantity());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDocumentParams().setMaxDocumentQuantity(((Integer) value).intValue());
	}
}
