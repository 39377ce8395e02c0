package unnamed;

/**
 * Exposes ReceiptOptionAlt as its ordinal index.
 */
class EnumOrdinalBinding2 extends ButtonBindingBase {

	EnumOrdinalBinding2(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getSession().getReceiptOptionAlt().ordinal();
	}

	/**
	 * The index must lie within ReceiptOptionAlt.values(); reordering the enum shifts the meaning
	 * of every index.
	 */
	public void setValue(Object anObject){
			context.context.getStore().getSession().setReceiptOptionAlt(ReceiptOptionAlt.values()[(Integer)anObject]);
	}
	/**
	 * Reverts every pending store change.
	 */
	public void revert() {
		context.context.getStore().revertChanges();

	}

}
