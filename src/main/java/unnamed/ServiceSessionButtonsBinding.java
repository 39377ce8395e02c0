package unnamed;

/**
 * Buttons of the cashier service session tab. The editor hands over and takes back a HierarchyNodeC array.
 */
class ServiceSessionButtonsBinding extends ButtonBindingBase {

	ServiceSessionButtonsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getStore().getSession().getServiceButtons();
	}

	@Override
	public void setValue(Object value) {
		// Casts to HierarchyNodeC[]; any other type throws ClassCastException.
		owner.context.getStore().getSession().setServiceButtons((HierarchyNodeC[]) value);
	}
}
