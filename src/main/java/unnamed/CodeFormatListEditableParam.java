/*
 * A Boolean settings combo that can be edited only while the page's usesPcm72Format() returns
 * false.
 */
package unnamed;

class CodeFormatListEditableParam extends BooleanComboEditor2 {
	final PosSettingsPage context;

	CodeFormatListEditableParam(PosSettingsPage context, String label,
			Boolean defaultValue, ParamAccessor accessor) {
		super(label, defaultValue, accessor);
		this.context = context;
	}

	@Override
	public boolean isEditable() {
		// The page is asked again on each call, so editability follows later format changes.
		return !context.usesPcm72Format();
	}
	
}
