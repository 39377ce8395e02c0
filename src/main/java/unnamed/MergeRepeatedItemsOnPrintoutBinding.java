package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the merge repeated items on the printout only flag of the workstation settings as a Boolean.
 */
class MergeRepeatedItemsOnPrintoutBinding extends ButtonBindingBase {
	MergeRepeatedItemsOnPrintoutBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isCollapseRepeatedItemsPrintOnly());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setCollapseRepeatedItemsPrintOnly(((Boolean) value).booleanValue());
	}
}
