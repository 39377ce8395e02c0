/*
 * Boolean combo setting on the POS settings page, editable only while the page's usesPcm72Format
 * returns false, checked on each call.
 */
package unnamed;

class CurrencyListEditableParam extends BooleanComboEditor2 {
	final PosSettingsPage context;

	CurrencyListEditableParam(PosSettingsPage context, String label,
			Boolean defaultValue, ParamAccessor accessor) {
		super(label, defaultValue, accessor);
		this.context = context;
	}

	@Override
	public boolean isEditable() {
		return !context.usesPcm72Format();
	}
}
