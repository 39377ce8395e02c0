package unnamed;

/**
 * Whether the document number format holds the register's number (Application/NumberingWithCashRegister).
 */
class NumberingWithCashRegisterBinding extends ButtonBindingBase {

	NumberingWithCashRegisterBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isNumberingWithCashRegister());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setNumberingWithCashRegister(((Boolean) value).booleanValue());
	}
}
