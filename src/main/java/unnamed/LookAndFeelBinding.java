package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the look and feel of the workstation; the value is a LookAndFeelType.
 */
class LookAndFeelBinding extends ButtonBindingBase {
	LookAndFeelBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getLookAndFeel();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setLookAndFeel((LookAndFeelType) value);
	}
}
