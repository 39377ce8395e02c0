package unnamed;

/**
 * Buttons of the frozen bills panel. The editor hands over and takes back a HierarchyNodeC array.
 */
class FrozenBillsPanelButtonsBinding extends ButtonBindingBase {

	FrozenBillsPanelButtonsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getStore().getSession().getFrozenPanelButtons();
	}

	@Override
	public void setValue(Object value) {
		// Casts to HierarchyNodeC[]; any other type throws ClassCastException.
		owner.context.getStore().getSession().setFrozenPanelButtons((HierarchyNodeC[]) value);
	}
}
