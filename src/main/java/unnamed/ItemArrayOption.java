/*
 * Binds the POS panel kinds, an array of PanelKind, between the owner page's params and a button
 * editor.
 */
package unnamed;

class ItemArrayOption extends ButtonBindingBase {
	
	final PosSettingsPage owner;

	ItemArrayOption(PosSettingsPage owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		return owner.context.getApplication().getPosParams().getPanelKinds();
	}

	@Override
	public void setValue(Object obj) {
		// The value must be a PanelKind array.
		owner.context.getApplication().getPosParams().setPanelKinds(((PanelKind[])obj));
	}

}
