/*
 * Button binding for the package filter option. Unlike the Boolean bindings, it passes a
 * PackageFilter value through unchanged in both directions, casting the incoming object on write.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class ReceiptOptionBinding2 extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		return context.settingsSource.getSettings().getOptions().getPackageFilter();
	}

	@Override
	public void setValue(Object value) throws SettingsException {
        context.settingsSource.getSettings().getOptions().setPackageFilter((PackageFilter)value);
	}

	ReceiptOptionBinding2(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
