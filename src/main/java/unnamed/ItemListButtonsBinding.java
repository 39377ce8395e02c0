package unnamed;

/**
 * Buttons below the product list. The editor hands over and takes back a HierarchyNodeB array.
 */
class ItemListButtonsBinding extends ButtonBindingBase {

	ItemListButtonsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getStore().getSession().getItemListButtons();
	}

	@Override
	public void setValue(Object value) {
		// Casts to HierarchyNodeB[]; any other type throws ClassCastException.
		owner.context.getStore().getSession().setItemListButtons((HierarchyNodeB[]) value);
	}
}
