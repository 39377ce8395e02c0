package unnamed;

import pl.com.galnolix.pcpos7.application.main.ThreeFlagSetting;

/**
 * Binds the session's discount table, passed as a ThreeFlagSetting.
 */
class DiscountTableBinding extends ButtonBindingBase {

	DiscountTableBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
    		return (context.context.getStore().getSession().getDiscountTable());
	}

	/**
	 * The argument must be a ThreeFlagSetting, or the cast throws.
	 */
	public void setValue(Object anObject) {
		context.context.getStore().getSession().setDiscountTable((ThreeFlagSetting) anObject);
	}
}
