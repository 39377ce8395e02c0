/*
 * Gives an editor read and write access to the date Font in the display settings. Construction
 * passes the page to ButtonBindingBase and also keeps it locally.
 */
package unnamed;

import java.awt.Font;

class DateFontBinding extends ButtonBindingBase {
	DateFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}


	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getDateFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Casting rejects any value that is not a Font.
		context.context.getSettings().getDisplaySettings().setDateFont((Font) value);
	}

	final PosSettingsPage context;
}
