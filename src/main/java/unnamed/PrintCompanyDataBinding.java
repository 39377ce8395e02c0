/*
 * Binds the payment method setting of the POS config, read and written through the settings page's
 * settings source on each call.
 */
package unnamed;

class PrintCompanyDataBinding extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		return context.settingsSource.getSettings().getPosConfig().getPaymentMethod();
	}

	@Override
	public void setValue(Object value) {
        // The value must be a ThreeFlagSetting; any other type throws ClassCastException here.
        context.settingsSource.getSettings().getPosConfig().setPaymentMethod((pl.com.galnolix.pcpos7.application.main.ThreeFlagSetting) value);
	}

	PrintCompanyDataBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
