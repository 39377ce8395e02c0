package unnamed;

/**
 * Whether the table number is printed on order number printouts (Application/TableNumberPrint).
 */
class TableNumberPrintBinding extends ButtonBindingBase {

	TableNumberPrintBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isTableNumberPrint());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setTableNumberPrint(((Boolean) value).booleanValue());
	}
}
