package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the gift issue document flag of the workstation settings as a Boolean.
 */
class GiftIssueDocumentBinding extends ButtonBindingBase {
	GiftIssueDocumentBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isGiftIssueEnabled());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setGiftIssueEnabled(((Boolean) value).booleanValue());
	}
}
