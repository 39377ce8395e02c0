package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the merge repeated receipt items flag of the workstation settings as a Boolean.
 */
class MergeRepeatedItemsBinding extends ButtonBindingBase {
	MergeRepeatedItemsBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isCollapseRepeatedItems());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setCollapseRepeatedItems(((Boolean) value).booleanValue());
	}
}
