/*
 * Translates the session settings' SilentConfirmMode to and from an integer index for the settings
 * page.
 */
package unnamed;

class ReceiptPrintModeBinding extends ButtonBindingBase {
	ReceiptPrintModeBinding(PosSettingsPage owner) {
		super(owner);
	}

	public Object getValue() {
		int result = 0;
		// Maps NO, YESSILENT and YES to 0, 1 and 2; for example, YES gives 2.
		switch (owner.context.getSession().getSettings()
				.getConfirmMode()) {
		case NO:
			result = 0;
			break;
		case YESSILENT:
			result = 1;
			break;
		case YES:
			result = 2;
			break;
		}
		return result;
	}

	public void setValue(Object value) {
		Integer source = (Integer) value;
		// An index with no match, such as 3, falls through to this NO default.
		SilentConfirmMode target = SilentConfirmMode.NO;
		if (source == 0)
			target = SilentConfirmMode.NO;
		else if (source == 2)
			target = SilentConfirmMode.YES;
		else if (source == 1)
			target = SilentConfirmMode.YESSILENT;
		owner.context.getSession().getSettings().setConfirmMode(target);
	}
}
