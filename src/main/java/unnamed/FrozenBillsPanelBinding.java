/*
 * Binds the session's orders-tab option as its ReceiptOption ordinal; revert drops the store's
 * pending changes.
 */
package unnamed;

class FrozenBillsPanelBinding extends ButtonBindingBase {

	FrozenBillsPanelBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getSession().getOrdersTabOption().ordinal();
	}

	/**
	 * A null or out-of-range Integer throws.
	 */
	public void setValue(Object anObject) {
			context.context.getStore().getSession().setOrdersTabOption(ReceiptOption.values()[(Integer)anObject]);
	}
	public void revert() {
		context.context.getStore().revertChanges();

	}

}
