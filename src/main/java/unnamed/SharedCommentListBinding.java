package unnamed;

/**
 * Whether pay-ins and pay-outs take their comments from one shared list (Application/SharedCashCommentList).
 */
class SharedCommentListBinding extends ButtonBindingBase {

	SharedCommentListBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isSharedCashCommentList());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setSharedCashCommentList(((Boolean) value).booleanValue());
	}
}
