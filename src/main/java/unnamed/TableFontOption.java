/*
 * Binds the table font to a button editor. The owner's readOnly flag picks the store: when it is
 * true the font is read from and written to the POS params, otherwise the menu config from
 * AppSettings, and both reads fall back to the same default spec.
 */
package unnamed;

import java.awt.Font;

class TableFontOption extends ButtonBindingBase {
	final PosSettingsPage owner;

	TableFontOption(PosSettingsPage owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		if (owner.readOnly) {
			return owner.context.getApplication().getPosParams()
					.getFont(FontType.TABLEFONT, "Arial/plain/12");
		}
		return AppSettings.getMenuConfig().getMiniMarketFont(FontType.TABLEFONT,
				"Arial/plain/12");
	}

	@Override
	public void setValue(Object obj) throws CommandException {
		try {
			if (owner.readOnly) {
				owner.context.getApplication().getPosParams()
						.setFont(FontType.TABLEFONT, ((Font) obj));
			} else {
				AppSettings.getMenuConfig().setMiniMarketFont(FontType.TABLEFONT, (Font) obj);
			}
		} catch (ConfigException | ConfigException2 e) {
			e.printStackTrace();
			// Either config exception is wrapped in CommandException, the only checked type
			// setValue declares.
			throw new CommandException(e);
		}
	}

}
