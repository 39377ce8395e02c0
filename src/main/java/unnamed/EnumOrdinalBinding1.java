/*
 * Presents the session's ConfirmCode as its ordinal integer and maps an integer back to the
 * matching constant.
 */
package unnamed;

class EnumOrdinalBinding1 extends ButtonBindingBase {

	EnumOrdinalBinding1(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getSession().getConfirmCode().ordinal();
	}

	public void setValue(Object anObject) throws CommandException{
			// The index must lie in 0..values().length-1. For example, 0 picks the first declared
			// constant; an index outside that range throws ArrayIndexOutOfBoundsException.
			context.context.getStore().getSession().setConfirmCode(ConfirmCode.values()[(Integer)anObject]);
	}


}
