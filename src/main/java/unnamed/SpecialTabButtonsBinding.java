package unnamed;

/**
 * Buttons of the special buttons tab. The editor hands over and takes back a HierarchyNodeC array.
 */
class SpecialTabButtonsBinding extends ButtonBindingBase {

	SpecialTabButtonsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getStore().getSession().getSpecialButtons(true);
	}

	@Override
	public void setValue(Object value) {
		// Casts to HierarchyNodeC[]; any other type throws ClassCastException.
		owner.context.getStore().getSession().setSpecialButtons((HierarchyNodeC[]) value);
	}
}
