package unnamed;

/**
 * Buttons of the safe tab. The editor hands over and takes back a HierarchyNodeA array.
 */
class SafeTabButtonsBinding extends ButtonBindingBase {

	SafeTabButtonsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getStore().getSession().getSafeButtons();
	}

	@Override
	public void setValue(Object value) {
		// Casts to HierarchyNodeA[]; any other type throws ClassCastException.
		owner.context.getStore().getSession().setSafeButtons((HierarchyNodeA[]) value);
	}
}
